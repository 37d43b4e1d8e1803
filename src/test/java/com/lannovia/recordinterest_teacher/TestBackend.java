/*
 * Starts and restarts the local Backend used by tests and points the app's address properties at
 * it. Both restart forms first reset the app's static state through freshApp, then stop the old
 * backend and start a new one on the remembered port. get starts one lazily. login posts to that
 * backend and installs the returned user, and await drives the main looper while answers from
 * background threads arrive. The methods that touch the shared fields are synchronized.
 */
package com.lannovia.recordinterest_teacher;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lannovia.recordinterest_teacher.backend.Backend;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.global.ActivityStack;
import com.lannovia.recordinterest_teacher.global.AppState;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.UserInfo;
import com.lannovia.recordinterest_teacher.ui.chat.groupui.GroupChatActivity;
import com.lannovia.recordinterest_teacher.ui.chat.wechat.WechatActivity;
import com.lannovia.recordinterest_teacher.ui.mine.IdentityActivity;
import com.lannovia.recordinterest_teacher.ui.quickchat.UserCache;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.course.CourseDiscussFragment;
import com.lannovia.recordinterest_teacher.utils.ClickUtil;
import com.lannovia.recordinterest_teacher.utils.CommentUtil;
import com.lannovia.recordinterest_teacher.utils.ShareUtil;
import com.lannovia.recordinterest_teacher.utils.ShareUtil2;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveSDK;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The backend stand-in for tests: a fresh one (example data) on one loopback port for the whole
 * JVM, since ApiClient reads app.baseUrl once; app.filesUrl and app.ossEndpoint point at it too. Call {@link #restart()} before ApiClient loads,
 * e.g. in a test's @Before. A restart also puts the app's process-wide state back as a fresh start
 * of the app has it, since the test classes share one Robolectric sandbox (its static fields).
 */
public final class TestBackend {

    private static Backend backend;
    /**
     * Zero until the first start; after that it holds the port that start reported, and every
     * later start reuses it, so an address read once stays valid.
     */
    private static int port;

    private TestBackend() {
    }

    /** Stops the running stand-in and starts one with fresh data on the same port. */
    public static synchronized Backend restart() {
        // Static state is reset before the backend starts, so a new backend never meets an earlier
        // test's activities, dialogs or IM listeners.
        freshApp();
        try {
            if (backend != null) {
                backend.stop();
            }
            backend = Backend.start(port, null);
            port = backend.getPort();
            // the app's server, its files host and the OSS endpoint are all the stand-in
            System.setProperty("app.baseUrl", backend.getBaseUrl());
            System.setProperty("app.filesUrl", backend.getBaseUrl());
            // Given as localhost plus the port; ShadowNumericAddresses keeps "localhost" from
            // being treated as a numeric address, as on a device.
            System.setProperty("app.ossEndpoint", "http://localhost:" + port);
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * As {@link #restart()}, but the example data first goes through edit (e.g. a course set to
     * "playing"), for a test that needs a state the example data lacks.
     */
    public static synchronized Backend restart(Consumer<JsonObject> edit) {
        freshApp();
        try {
            // The path is relative, so tests must run with the module directory as the working
            // directory.
            JsonObject data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(
                    "stubs/com/lannovia/recordinterest_teacher/backend/example-data.json")), StandardCharsets.UTF_8), JsonObject.class);
            // edit changes the parsed tree in place; the changed copy is written to a temporary
            // file that the JVM deletes on exit.
            edit.accept(data);
            File file = File.createTempFile("backend", ".json");
            file.deleteOnExit();
            Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
            if (backend != null) {
                backend.stop();
            }
            // The edited data file's path takes the place of the null passed by the plain restart.
            backend = Backend.start(port, file.getPath());
            port = backend.getPort();
            System.setProperty("app.baseUrl", backend.getBaseUrl());
            System.setProperty("app.filesUrl", backend.getBaseUrl());
            System.setProperty("app.ossEndpoint", "http://localhost:" + port);
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The static state an earlier test left, set back to what a newly started app process has:
     * no tap just made, no loading, share or comment window, no IM user or sign-in, no activity.
     */
    private static void freshApp() {
        // Fields are set by name through reflection, so renaming one of them in the app breaks
        // this at run time, not at compile time.
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(BaseActivity.class, "loadingDialog", null);
        ReflectionHelpers.setStaticField(ShareUtil.class, "dialog", null);
        ReflectionHelpers.setStaticField(ShareUtil2.class, "dialog", null);
        ReflectionHelpers.setStaticField(CommentUtil.class, "popWindow", null);
        // UserCache gets a new instance built through its constructor rather than null, with ready
        // set back to false.
        ReflectionHelpers.setStaticField(UserCache.class, "instance", ReflectionHelpers.callConstructor(UserCache.class));
        ReflectionHelpers.setStaticField(UserCache.class, "ready", false);
        ReflectionHelpers.setStaticField(ActivityStack.class, "instance", null);
        ReflectionHelpers.setStaticField(ActivityStack.class, "activityStack", null);
        // The IM login user becomes empty, the status listener is removed, and the message
        // listener list is cleared in place.
        TIMManager.getInstance().setLoginUser("");
        TIMManager.getInstance().setUserStatusListener(null);
        ReflectionHelpers.<java.util.List<?>>getField(TIMManager.getInstance(), "messageListeners").clear();
        ReflectionHelpers.setField(ILiveSDK.getInstance(), "appContext", null);
        GroupChatActivity.isSending = false;
        WechatActivity.isSending = false;
        CourseDiscussFragment.isSending = false;
        IdentityActivity.showAuthFlag = false;
        AppState.msgListLoaded = false;
        AppState.needClearMessage = false;
    }

    public static synchronized Backend get() {
        // Starts a backend on first use; later calls return the same one until a restart.
        return backend != null ? backend : restart();
    }

    /**
     * Logs in at the stand-in (as the log-in screen would) and makes that user the app's current
     * one; returns the user with its token.
     */
    public static UserInfo login(String phone, String pwd) {
        try {
            // A form POST with the phone, the password and isteacher=1, URL-encoded as UTF-8.
            HttpURLConnection c = (HttpURLConnection) new URL(get().getBaseUrl() + "user/login").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("phone=" + URLEncoder.encode(phone, "UTF-8") + "&pwd=" + URLEncoder.encode(pwd, "UTF-8")
                        + "&isteacher=1").getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws IOException on an error status, which surfaces as
            // IllegalStateException; on success the "data" member is read into UserInfo.
            JsonObject answer = new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
            UserInfo user = new Gson().fromJson(answer.get("data"), UserInfo.class);
            MyApplication.getInstance().setUserInfo(user);
            return user;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (answers arrive from the io threads). */
    public static void await(BooleanSupplier condition) {
        // The deadline is 30 s from the first call.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Idling runs every task already posted to the main looper, so callbacks from
            // background threads execute before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which ends the loop.
                fail("timed out waiting for the backend's answer");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt restores the flag and returns at once, whether or not the condition
                // has held.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
