/*
 * Drives the teacher's quick-chat screens under Robolectric against TestBackend. Each test
 * restarts the backend, logs the teacher in, and opens LiveSetActivity once its status has loaded.
 * Checking the online box must start LiveService, and the test builds that service from the
 * captured intent. Custom commands are then fed through CmdNotifier, and the service is bound so
 * the ringing screen reaches the same instance. tstate in the backend's users collection is read
 * back to see what the server stored, and tearDown logs out after every test.
 */
package com.lannovia.recordinterest_teacher.ui.quickchat;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonElement;
import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.TestBackend;
import com.lannovia.recordinterest_teacher.ui.chat.ChatScreens;
import com.tencent.TIMUserProfile;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveManager;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Quick chat: going online (a room under the server's number) and offline, and answering a call. */
@RunWith(RobolectricTestRunner.class)
public class QuickChatTest {

    /**
     * Opened in setUp and kept alive for the whole test, because the full-path test checks its
     * online box first and its offline box at the end.
     */
    private LiveSetActivity settings;

    @After
    public void tearDown() {
        ChatScreens.logout();
    }

    @Before
    public void setUp() {
        // The backend is restarted before logging in, so the login and the settings screen both
        // see the restarted data.
        TestBackend.restart();
        ChatScreens.loginTeacher();
        settings = openSettings();
    }

    /** The settings screen, once it has the teacher's status from the server. */
    private static LiveSetActivity openSettings() {
        LiveSetActivity screen = Robolectric.buildActivity(LiveSetActivity.class).setup().get();
        // The status arrives asynchronously, so the screen is returned only once its private
        // statusLoaded flag, read by reflection, is true.
        TestBackend.await(() -> ReflectionHelpers.<Boolean>getField(screen, "statusLoaded"));
        return screen;
    }

    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns an empty string when no dialog has been shown, so the contains checks inside the
        // awaits stay false instead of throwing.
        return dialog == null ? "" : ChatScreens.texts(dialog.getWindow().getDecorView());
    }

    private String tstate() {
        // Scans the users for uid "1" and returns its tstate. Gives an empty string when that user
        // is absent or has no tstate; the tests expect "1" after going online and "2" after going
        // offline.
        for (JsonElement u : TestBackend.get().collection("users")) {
            if ("1".equals(u.getAsJsonObject().get("uid").getAsString())) {
                return u.getAsJsonObject().has("tstate") ? u.getAsJsonObject().get("tstate").getAsString() : "";
            }
        }
        return "";
    }

    /** Goes online; the started LiveService runs as Android would run it. */
    private LiveService goOnline() {
        ((CheckBox) settings.findViewById(R.id.checkBoxOnline)).setChecked(true);
        // Checking the box only asks for the service to start, so the intent is taken from the
        // shadow application and must name LiveService.
        Intent start = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LiveService.class.getName(), start.getComponent().getClassName());
        // Builds the service from that intent and delivers onStartCommand with flags 0 and start
        // id 1.
        LiveService service = Robolectric.buildService(LiveService.class, start).create().startCommand(0, 1).get();
        // The dialog text is the sign that the round trip to the server has finished.
        TestBackend.await(() -> dialogTitle().contains("设置在线成功"));
        return service;
    }

    @Test
    public void settingsShowATeacherWhoIsOnlineAsOnline() {
        // Restarts with the first user already at tstate "1", then logs in again against that
        // data.
        TestBackend.restart(data -> data.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("tstate", "1"));
        ChatScreens.loginTeacher();
        LiveSetActivity again = openSettings();
        assertTrue(((CheckBox) again.findViewById(R.id.checkBoxOnline)).isChecked());
        // showing the status starts no going online
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /** The live stand-in keeps its room for the whole run, so one test takes the whole way. */
    @Test
    public void goesOnlineAnswersACallAndGoesOffline() {
        LiveService service = goOnline();
        // the room carries the number the server handed out (the example data's first room is 1)
        assertEquals(1, ILVLiveManager.getInstance().getRoomId());
        assertEquals("1", tstate());

        // The parameter holds three comma-separated fields; the last one, 5, shows up in the call
        // tip awaited below.
        ILVCustomCmd call = new ILVCustomCmd();
        call.setCmd(2049);
        call.setParam("小明,,5");
        // Sent as if from user "2"; the notifier answers by starting an activity, which the next
        // await waits for.
        CmdNotifier.getInstance().onNewCustomMsg(call, "2", new TIMUserProfile("2", "小明"));
        TestBackend.await(() -> shadowOf((Application) RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent ring = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Binding to LiveService is answered with the running service's binder, so the ringing
        // screen talks to the service that went online.
        shadowOf((Application) RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), LiveService.class), service.onBind(null));
        QuickchatLiveFromLiveServiceActivity screen = Robolectric.buildActivity(QuickchatLiveFromLiveServiceActivity.class, ring).setup().get();
        TestBackend.await(() -> ChatScreens.texts(screen.findViewById(R.id.mycalltip)).contains("发来5分钟通话请求"));

        // Tapping the left picture answers the call. The 2051 command from user 2 then moves the
        // screen to its centre layout and hides the left one.
        screen.findViewById(R.id.mycallpicleft).performClick();
        ILVCustomCmd joined = new ILVCustomCmd();
        joined.setCmd(2051);
        CmdNotifier.getInstance().onNewCustomMsg(joined, "2", new TIMUserProfile("2", "小明"));
        TestBackend.await(() -> screen.findViewById(R.id.layout_center).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.layout_left).getVisibility());

        ((CheckBox) settings.findViewById(R.id.checkBoxOffline)).setChecked(true);
        // Going offline also goes through the server, which stores tstate "2".
        TestBackend.await(() -> dialogTitle().contains("设置离线成功"));
        assertEquals("2", tstate());
    }
}
