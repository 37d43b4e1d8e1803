/*
 * Robolectric tests that run the log-in, registration, WeChat binding, agreement and
 * password-reset screens against a freshly restarted TestBackend. typeSmsCode taps for a code,
 * waits until the backend has recorded it and the button shows its countdown, then types that
 * code. logIn fills in the password form and submits it. assertLoggedIn checks that the screen
 * finished with OK, that the token and user are saved under "user_teacher" and match the
 * application's token, and that the chat session is logged in as that user. Where a test sets a
 * WeChat identity on UMShareAPI, it clears it in a finally block.
 */
package com.lannovia.recordinterest_teacher.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.TestBackend;
import com.lannovia.recordinterest_teacher.backend.Backend;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.UserInfo;
import com.lannovia.recordinterest_teacher.ui.mine.IdentityActivity;
import com.lannovia.recordinterest_teacher.utils.SpUtil;
import com.lannovia.recordinterest_teacher.ui.other.BindingPhoneActivity;
import com.tencent.TIMManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import jp.wasabeef.richeditor.RichEditor;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lannovia.recordinterest_teacher.ui.ScreenSteps.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in, register and reset the password through the real screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static final String PHONE = "13800000001"; // 王老师 in the example data, password 123456

    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.restart();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Asks for an SMS code on the screen and types in the one the backend sent. */
    private void typeSmsCode(Activity activity, String phone, String type) {
        type(activity, R.id.et_phone, phone);
        activity.findViewById(R.id.tv_getcode).performClick();
        // The type code differs by flow: "5" for code log-in, "1" for registering, "3" for binding
        // a phone and "2" for a password reset.
        TestBackend.await(() -> backend.smsCode(phone, type) != null);
        // A label ending in 后重发 is the countdown that follows a sent code.
        TestBackend.await(() -> ((TextView) activity.findViewById(R.id.tv_getcode)).getText().toString().endsWith("后重发"));
        type(activity, R.id.et_code, backend.smsCode(phone, type));
    }

    private static LoginActivity logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.view_login).performClick();
        return login;
    }

    /** The log-in is done: the screen closed with OK, the user and token are saved, IM logged in. */
    private static void assertLoggedIn(LoginActivity login, String uid) {
        TestBackend.await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        String token = SpUtil.getString("user_teacher", "user_token");
        assertFalse(token.isEmpty());
        assertEquals(token, MyApplication.getInstance().getToken());
        assertEquals(uid, SpUtil.getString("user_teacher", "user_id"));
        // The first entry of the stored user list must be the logged-in user.
        assertEquals(uid, SpUtil.getDataList("user_teacher", "user", UserInfo.class).get(0).getUid());
        assertEquals(uid, TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void passwordLogInStoresTheTokenAndAWrongPasswordNothing() {
        LoginActivity login = logIn(PHONE, "654321");
        // A wrong password shows this toast, keeps the screen open and saves neither a token nor
        // user info.
        TestBackend.await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", SpUtil.getString("user_teacher", "user_token"));
        assertNull(MyApplication.getInstance().getUserInfo());

        assertLoggedIn(logIn(PHONE, "123456"), "1");
    }

    @Test
    public void smsCodeLogIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Tapping login_type switches to code log-in, and the label then offers 账号登录 to switch
        // back.
        login.findViewById(R.id.login_type).performClick();
        assertEquals("账号登录", ((TextView) login.findViewById(R.id.login_type)).getText().toString());
        typeSmsCode(login, PHONE, "5");
        login.findViewById(R.id.view_login).performClick();
        assertLoggedIn(login, "1");
    }

    @Test
    public void registeringBindsWeChatAndGoesOnToTheIdentityCheck() {
        String phone = "13900000009";
        LoginActivity register = Robolectric.buildActivity(LoginActivity.class).setup().get();
        register.findViewById(R.id.btn_register).performClick();
        typeSmsCode(register, phone, "1");
        type(register, R.id.et_password, "abc123");
        register.findViewById(R.id.view_register).performClick();

        // a new account has no WeChat bound: it is bound first
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_bind) != null);
        Map<String, String> wx = new HashMap<>();
        wx.put("uid", "union-9");
        wx.put("openid", "open-9");
        // The WeChat identity the bind step will see is set before tapping bind.
        UMShareAPI.get(null).setIdentity(SHARE_MEDIA.WEIXIN, wx);
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_bind).performClick();
            // no verified identity yet: the log-in goes on to the identity check
            TestBackend.await(() -> shadowOf(register).peekNextStartedActivity() != null);
        } finally {
            UMShareAPI.get(null).setIdentity(SHARE_MEDIA.WEIXIN, null);
        }
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(IdentityActivity.class.getName(), next.getComponent().getClassName());
        UserInfo user = (UserInfo) next.getSerializableExtra("userInfo");
        assertEquals(phone, user.getUphone());
        // An idstatus of "0" marks an account whose identity is not yet verified.
        assertEquals("0", user.getIdstatus());
        // the token it goes on with is the account's
        assertEquals(1, post("user/getInfo", "utoken", user.getUtoken()).get("status").getAsInt());

        // the new password logs in
        LoginActivity login = logIn(phone, "abc123");
        // The unverified account also goes on to the identity check instead of finishing, and it
        // is the same uid as the registered account.
        TestBackend.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(user.getUid(), ((UserInfo) shadowOf(login).getNextStartedActivity().getSerializableExtra("userInfo")).getUid());
    }

    @Test
    public void aVerifiedTeacherWhoBindsWeChatIsLoggedIn() {
        // Removing unionid from the first example user makes this verified teacher have no WeChat
        // bound.
        TestBackend.restart(data -> data.getAsJsonArray("users").get(0).getAsJsonObject().remove("unionid"));
        LoginActivity login = logIn(PHONE, "123456");
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_bind) != null);
        Map<String, String> wx = new HashMap<>();
        wx.put("uid", "union-1");
        wx.put("openid", "open-1");
        UMShareAPI.get(null).setIdentity(SHARE_MEDIA.WEIXIN, wx);
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_bind).performClick();
            // Once bound, a verified teacher's log-in completes on the spot.
            assertLoggedIn(login, "1");
        } finally {
            UMShareAPI.get(null).setIdentity(SHARE_MEDIA.WEIXIN, null);
        }
    }

    @Test
    public void aWeChatAccountWithoutPhoneBindsOneBeforeGoingOn() {
        Map<String, String> wx = new HashMap<>();
        wx.put("uid", "union-77");
        wx.put("openid", "open-77");
        wx.put("name", "微信老师");
        UMShareAPI.get(null).setIdentity(SHARE_MEDIA.WEIXIN, wx);
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // The WeChat identity set above has no phone, so the WeChat log-in leads to
            // BindingPhoneActivity.
            login.findViewById(R.id.view_weixin).performClick();
            TestBackend.await(() -> shadowOf(login).peekNextStartedActivity() != null);
            Intent next = shadowOf(login).getNextStartedActivity();
            assertEquals(BindingPhoneActivity.class.getName(), next.getComponent().getClassName());

            BindingPhoneActivity bind = Robolectric.buildActivity(BindingPhoneActivity.class, next).setup().get();
            typeSmsCode(bind, "13900000077", "3");
            bind.findViewById(R.id.btn_submit).performClick();
            TestBackend.await(() -> shadowOf(bind).peekNextStartedActivity() != null);
            next = shadowOf(bind).getNextStartedActivity();
            assertEquals(IdentityActivity.class.getName(), next.getComponent().getClassName());
            // After the phone is bound, the identity check receives that new phone number.
            assertEquals("13900000077", ((UserInfo) next.getSerializableExtra("userInfo")).getUphone());
        } finally {
            UMShareAPI.get(null).setIdentity(SHARE_MEDIA.WEIXIN, null);
        }
    }

    @Test
    public void theAgreementShowsTheServersText() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_intent).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, next).setup().get();
        RichEditor editor = agreement.findViewById(R.id.editor);
        // The editor's HTML must contain the agreement title the backend serves.
        TestBackend.await(() -> editor.getHtml() != null && editor.getHtml().contains("老师入驻协议"));
    }

    @Test
    public void aResetPasswordWorksForTheNextLogIn() {
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        typeSmsCode(forget, PHONE, "2");
        type(forget, R.id.et_password, "newpw1");
        forget.findViewById(R.id.btn_submit).performClick();
        // A reset shows a dialog with an acknowledge button, and tapping it closes the screen.
        TestBackend.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.standard_dialog_iknowclick_tv) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.standard_dialog_iknowclick_tv).performClick();
        assertTrue(forget.isFinishing());

        LoginActivity login = logIn(PHONE, "123456");
        // After the reset the old password is rejected and the new one logs in.
        TestBackend.await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertLoggedIn(logIn(PHONE, "newpw1"), "1");
    }
}
