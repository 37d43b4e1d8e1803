/*
 * Static helpers shared by the chat tests, which run in one process and so share the app's
 * statics. loginTeacher and logout bracket each test. loginTeacher idles the main looper past the
 * app's delayed start-up, then logs in at TestBackend and through ImLoginPresenter. logout undoes
 * the IM login, the UserCache ids, ClickUtil's last tap time and two AppConstants flags. tap,
 * next, texts and layout let a test press a view past ClickUtil's repeat-tap guard, open the
 * activity a click started, and read the visible text of a laid-out view tree.
 */
package com.lannovia.recordinterest_teacher.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.TestBackend;
import com.lannovia.recordinterest_teacher.global.AppConstants;
import com.lannovia.recordinterest_teacher.ui.quickchat.ImLoginPresenter;
import com.lannovia.recordinterest_teacher.ui.quickchat.UserCache;
import com.lannovia.recordinterest_teacher.utils.ClickUtil;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the chat tests: log the teacher in (app server and IM), open the screen a tap
 * started, read what a view shows.
 */
public final class ChatScreens {

    /**
     * Both outcomes are ignored; the tests check the effect of these calls through the screens
     * instead.
     */
    private static final ILiveCallBack NO_ANSWER = new ILiveCallBack() {
        @Override
        public void onSuccess(Object data) {
        }

        @Override
        public void onError(String module, int errCode, String errMsg) {
        }
    };

    private ChatScreens() {
    }

    /**
     * The circle's owner, 王老师 (uid 1), logged in at the backend stand-in and, as the log-in
     * screen does, at the IM stand-in.
     */
    public static void loginTeacher() {
        // the app starts its SDKs 2 s after onCreate
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestBackend.login("13800000001", "123456");
        // The IM login uses uid 1 with the same password. Its callback result is dropped, so the
        // idle that follows is what lets the queued work finish.
        new ImLoginPresenter(RuntimeEnvironment.getApplication()).login("1", "123456", NO_ANSWER);
        // Runs what the IM login posted to the main looper, so the login is complete before a test
        // builds its screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Leaves no logged-in user, IM login, live room, tap time or cleared-history flag behind for the tests that run next
     * in the same process (these are statics of the app and the stand-ins).
     */
    public static void logout() {
        // Each reset matters because test classes share the process: a leftover IM login or user
        // id would carry into the next test's loginTeacher.
        ILiveLoginManager.getInstance().iLiveLogout(NO_ANSWER);
        UserCache.getInstance().setUserId(null);
        UserCache.getInstance().setUserSig(null);
        UserCache.getInstance().setUserToken(null);
        // lastClickTime is the private static ClickUtil uses to drop quick repeat taps; zero makes
        // the next tap count.
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L);
        // Clearing a group's history sets both flags, as GroupManagementTest asserts, so they are
        // cleared here for whichever test runs next.
        AppConstants.cachedFlagN = false;
        AppConstants.needClearMessages = false;
        // Lets the work posted by the logout run before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen the activity started last, as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the newest started intent from the shadow's queue and removes it, so every call to
        // next needs a fresh tap before it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A tap a user makes after a pause: the screens drop a second tap within a second. */
    public static void tap(View view) {
        // Zeroing the stored time before the click makes ClickUtil treat it as a first tap, even
        // if a previous step tapped within the last second.
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L);
        view.performClick();
    }

    /** The texts a view and its children show, each followed by '|'. */
    public static String texts(View view) {
        // Children are visited in child order, depth first, so positions in the string follow the
        // view tree; the history test compares indexOf positions on that basis.
        StringBuilder b = new StringBuilder();
        collect(view, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        // A hidden or gone view ends the walk for its whole subtree, so text in a GONE panel never
        // appears even if it was set.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            // The '|' after each text lets a test match a whole entry: 第1条| does not occur inside
            // 第12条|.
            b.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    /** Lays a list out on a tall screen so that all its rows are bound. */
    public static void layout(View list) {
        // Exact specs of 1080 by 5000 px make the list lay out at that size, so rows that a normal
        // screen height would leave unbound are created too.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
    }
}
