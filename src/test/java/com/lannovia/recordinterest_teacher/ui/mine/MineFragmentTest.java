/*
 * Tests the Mine tab of MainActivity against the test backend, with different seeded accounts
 * giving different states. showMine builds MainActivity, selects the tab tagged "mine" and idles
 * the main looper so the fragment is attached before its view is read. Data arrives
 * asynchronously, so tests await a field before asserting on the rest. look opens a list row and
 * returns through pause and resume, which makes the tab reload its red dots. The shared post and
 * user helpers come from other test classes.
 */
package com.lannovia.recordinterest_teacher.ui.mine;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.TestBackend;
import com.lannovia.recordinterest_teacher.backend.Backend;
import com.lannovia.recordinterest_teacher.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.lannovia.recordinterest_teacher.ui.ScreenSteps.post;
import static com.lannovia.recordinterest_teacher.ui.mine.AccountScreensTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Mine tab: account, status badges, customer service and applying for a contract.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private Backend backend;

    @Before
    public void setUp() {
        // Each test gets fresh data, since the contract and subscription tests change stored
        // records.
        backend = TestBackend.restart();
    }

    /** The main screen with its 我的 tab chosen. */
    private static View showMine() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("mine");
        // Selecting the tab leaves the fragment transaction pending on the main looper, and idling
        // runs it before the fragment lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag("mine").getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void contractedTeacherSeesBadgesAndCustomerService() {
        TestBackend.login("13800000001", "123456");
        View mine = showMine();
        // The profile loads asynchronously, so wait for the name. The badge assertions that follow
        // assume the load is complete.
        TestBackend.await(() -> "王老师".equals(text(mine, R.id.user_name)));
        assertEquals("高级教师", text(mine, R.id.user_info));
        // For the contracted account 1, only tv_type1 is shown, and the apply-for-contract button
        // is hidden.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_type1).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.tv_type).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.tv_qianyue).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.relative_like).getVisibility());

        mine.findViewById(R.id.relative_kefu).performClick();
        // Another dialog can be the latest one until the customer-service dialog appears, so wait
        // for a dialog that contains tv_online.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_online) != null);
        Dialog online = ShadowDialog.getLatestDialog();
        assertEquals("录取在线客服", ((TextView) online.findViewById(R.id.tv_online)).getText().toString());
        assertEquals("添加微信号码kefu-example咨询或扫码进行咨询", ((TextView) online.findViewById(R.id.text_weChat)).getText().toString());
    }

    @Test
    public void eachListClearsItsRedDotUntilALikeOrSubscriberComesAfterTheLook() {
        TestBackend.login("13800000001", "123456");
        // The controller is kept instead of using showMine because look and the refresh both need
        // pause and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((TabHost) controller.get().findViewById(android.R.id.tabhost)).setCurrentTabByTag("mine");
        shadowOf(Looper.getMainLooper()).idle();
        View mine = controller.get().getSupportFragmentManager().findFragmentByTag("mine").getView();
        // the example data: a like the teacher has never looked at, no subscriber, and an unread message (no dot)
        TestBackend.await(() -> mine.findViewById(R.id.iv_likeredpoint).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mine.findViewById(R.id.iv_dingyueredpoint).getVisibility());

        // Viewing the likes list clears only the like dot.
        look(controller, R.id.relative_like);
        TestBackend.await(() -> mine.findViewById(R.id.iv_likeredpoint).getVisibility() == View.GONE);

        // 赵老师 subscribes to the circle in the same second as the look at the (empty) subscriber list
        look(controller, R.id.relative_subscribe);
        // A second account logs in directly through the API, buys group 1, and has that order
        // confirmed as paid. This creates a subscriber after the look at the subscriber list.
        String zhao = post("user/login", "phone", "13800000004", "pwd", "123456", "isteacher", "1").getAsJsonObject("data").get("utoken").getAsString();
        backend.confirmPaid(post("group/buyGroup", "utoken", zhao, "gid", "1").getAsJsonObject("data").get("orderid").getAsString());
        // Pause and resume make the tab fetch its red-dot state again.
        controller.pause().resume();
        TestBackend.await(() -> mine.findViewById(R.id.iv_dingyueredpoint).getVisibility() == View.VISIBLE);
        // The like dot stays cleared, showing that each list tracks its own last look.
        assertEquals(View.GONE, mine.findViewById(R.id.iv_likeredpoint).getVisibility());

        look(controller, R.id.relative_subscribe);
        TestBackend.await(() -> mine.findViewById(R.id.iv_dingyueredpoint).getVisibility() == View.GONE);
    }

    /** Opens a row's list (喜欢我的 or 订阅我的) until it has loaded, then comes back to the tab. */
    private static void look(ActivityController<MainActivity> controller, int row) {
        // The fragment view is looked up again on every call instead of being cached.
        controller.get().getSupportFragmentManager().findFragmentByTag("mine").getView().findViewById(row).performClick();
        // Both rows open LikeMeActivity, which is built from the intent the row click started.
        LikeMeActivity list = Robolectric.buildActivity(LikeMeActivity.class, shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        // A non-empty count means the list has loaded; only then is the look complete, before
        // returning to the tab.
        TestBackend.await(() -> text(list.getWindow().getDecorView(), R.id.tv_count).length() > 0);
        controller.pause().resume();
    }

    @Test
    public void certifiedTeacherAppliesForAContract() {
        TestBackend.login("13800000003", "123456");
        View mine = showMine();
        // Account 3 is certified but not contracted, so the button offers to apply.
        TestBackend.await(() -> "申请签约".equals(text(mine, R.id.tv_qianyue)));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_type).getVisibility());

        mine.findViewById(R.id.tv_qianyue).performClick();
        TestBackend.await(() -> "申请中".equals(text(mine, R.id.tv_qianyue)));
        // The click sets tcontract to "1" on user 3 and relabels the button to show the
        // application is pending.
        assertEquals("1", user(backend, "3").get("tcontract").getAsString());
        assertEquals("导师管家微信", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_online)).getText().toString());
    }

    @Test
    public void loggedOutShowsTheLoginButton() {
        // No login, so the tab shows the not-logged-in layout.
        View mine = showMine();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_layout_notlogin).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.mine_layout_logined).getVisibility());
        // no request is made, so no loading dialog is left covering the tab
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null || !ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
