/*
 * Runs the teacher log-in screen, where one layout switches between password log-in, code log-in
 * and registration, and a WeChat authorization can stand in for all three. Every successful
 * account reply ends in getUserInfoSuccess, which sends the account to WeChat binding, phone
 * binding or the identity check, and only when idstatus is not "0" saves the account to shared
 * preferences, registers the push ID and logs in to the instant-messaging service before closing
 * with RESULT_OK. The flags isLoginMode, isPasswordLogin and needBindWechat, together with the
 * userInfo field, are state that the click handler writes and later asynchronous callbacks read. A
 * version check started during presenter setup may build an update dialog. After each code is
 * sent, a countdown locks the code button for 60 seconds.
 */
package com.lannovia.recordinterest_teacher.ui.login;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.callback.LoginCallback;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.callback.SendCallback;
import com.lannovia.recordinterest_teacher.callback.SendCodeCallback;
import com.lannovia.recordinterest_teacher.callback.UpdateInfoCallback;
import com.lannovia.recordinterest_teacher.callback.UserInfoCallback;
import com.lannovia.recordinterest_teacher.dialog.CustomDialog;
import com.lannovia.recordinterest_teacher.dialog.DialogFactory;
import com.lannovia.recordinterest_teacher.dialog.DialogUtils;
import com.lannovia.recordinterest_teacher.global.ActivityStack;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.UpDateInfo;
import com.lannovia.recordinterest_teacher.model.bean.UserInfo;
import com.lannovia.recordinterest_teacher.presenter.AccountPresenter;
import com.lannovia.recordinterest_teacher.presenter.RegistrationIdPresenter;
import com.lannovia.recordinterest_teacher.presenter.SendCodePresenter;
import com.lannovia.recordinterest_teacher.presenter.UserInfoPresenter;
import com.lannovia.recordinterest_teacher.presenter.UserInfoPresenter3;
import com.lannovia.recordinterest_teacher.ui.backlog.TextAdapter;
import com.lannovia.recordinterest_teacher.ui.mine.IdentityActivity;
import com.lannovia.recordinterest_teacher.ui.other.BindingPhoneActivity;
import com.lannovia.recordinterest_teacher.ui.quickchat.ImLoginPresenter;
import com.lannovia.recordinterest_teacher.utils.JsonUtil;
import com.lannovia.recordinterest_teacher.utils.SpUtil;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.lannovia.recordinterest_teacher.utils.UmengUtils;
import com.tencent.TIMManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements every callback interface that its presenters report through, so each presenter's
 * reply arrives as a method call on this activity.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, SendCallback, UpdateInfoCallback, UserInfoCallback, SendCodeCallback, LoginCallback, RequestCallback {

    /**
     * Used only for the version check started from loadUserInfo.
     */
    private UserInfoPresenter3 userInfoPresenter;
    private CustomDialog updateDialog;

    /**
     * Issues every credential request from this screen: password log-in, code log-in, registration
     * and WeChat log-in.
     */
    private UserInfoPresenter loginPresenter;
    private SendCodePresenter sendCodePresenter;
    private RegistrationIdPresenter tokenPresenter;
    /**
     * Sent unchanged with every log-in, registration and push-ID request made from this screen.
     */
    private String userType = "1";
    /**
     * False while the registration panel is shown; it decides which code type is requested and
     * whether the tab buttons switch.
     */
    private boolean isLoginMode = true;
    private boolean isPasswordLogin = true;
    /**
     * True while the password is shown as plain text; it starts false, so the first tap of the eye
     * button reveals the text.
     */
    private boolean passwordHidden = false;
    private UMShareAPI shareApi;
    /**
     * Binds WeChat to an account that already has a token; its reply comes back through reqSuccess
     * or reqError.
     */
    private AccountPresenter wechatBindPresenter;

    private AutoLinearLayout pwdLayout, codeLayout;
    private ImageView loginTabIndicator, registerTabIndicator;
    private TextView loginTabText, registerTabText, loginTypeText, forgetPwdText, getCodeText, agreementText;
    private ImageView resetPhoneButton, pwdShowButton;
    private EditText phoneEdit, passwordEdit, codeEdit;
    private AutoRelativeLayout loginPanel, loginButtonView, registerButtonView, weixinView;
    private ImLoginPresenter imLoginPresenter;

    @Override
    public void initPresenter() {
        // The version check needs this presenter, so it must be created before loadUserInfo runs.
        userInfoPresenter = new UserInfoPresenter3(this);
        loadUserInfo();

        // The activity is passed twice: once as the context and once as the LoginCallback that
        // receives loginSucc or loginFail.
        imLoginPresenter = new ImLoginPresenter(this, this);
        loginPresenter = new UserInfoPresenter(this);
        sendCodePresenter = new SendCodePresenter(this);
        wechatBindPresenter = new AccountPresenter(this);
        tokenPresenter = new RegistrationIdPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_login;
    }

    /**
     * Read from the starting intent, false when absent; when true, a notice says the account was
     * signed in on another device.
     */
    private boolean offline;
    /**
     * Holds the last account returned; the WeChat-binding path and reqSuccess read it, so they
     * depend on getUserInfoSuccess having stored it first.
     */
    private UserInfo userInfo;

    @Override
    public void initView() {
        shareApi = UMShareAPI.get(this);
        offline = getIntent().getBooleanExtra("offline", false);
        AutoLinearLayout btnLogin = findViewById(R.id.btn_login);
        AutoLinearLayout btnRegister = findViewById(R.id.btn_register);
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);

        loginTabText = findViewById(R.id.tv_login);
        loginTabIndicator = findViewById(R.id.iv_login);
        registerTabText = findViewById(R.id.tv_register);
        registerTabIndicator = findViewById(R.id.iv_register);
        pwdLayout = findViewById(R.id.pwd_layout);
        codeLayout = findViewById(R.id.code_layout);
        loginPanel = findViewById(R.id.login_layout);
        loginButtonView = findViewById(R.id.view_login);
        loginButtonView.setOnClickListener(this);
        registerButtonView = findViewById(R.id.view_register);
        registerButtonView.setOnClickListener(this);
        weixinView = findViewById(R.id.view_weixin);
        weixinView.setOnClickListener(this);

        getCodeText = findViewById(R.id.tv_getcode);
        getCodeText.setOnClickListener(this);
        phoneEdit = findViewById(R.id.et_phone);
        passwordEdit = findViewById(R.id.et_password);
        codeEdit = findViewById(R.id.et_code);
        loginTypeText = findViewById(R.id.login_type);
        loginTypeText.setOnClickListener(this);
        resetPhoneButton = findViewById(R.id.reset_phone);
        resetPhoneButton.setOnClickListener(this);
        pwdShowButton = findViewById(R.id.pwd_show);
        pwdShowButton.setOnClickListener(this);
        forgetPwdText = findViewById(R.id.forget_pwd);
        forgetPwdText.setOnClickListener(this);
        agreementText = findViewById(R.id.btn_intent);
        agreementText.setOnClickListener(this);
        if (offline) {
            // The confirm listener is empty, so the dialog only informs the user and changes no
            // state.
            DialogUtils.showIKnowDialog(this, 0, "提示", "您的账号在其他设备登录，您被迫下线", "知道了",
                    Color.parseColor("#e36b61"), false, new DialogUtils.OnConfirmListener() {
                        @Override
                        public void onConfirm() {

                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_phone:
                phoneEdit.setText("");
                break;
            case R.id.login_type:
                // Toggles between the two log-in variants; both keep isLoginMode true.
                if (isPasswordLogin) {
                    showCodeLogin();
                } else {
                    showPasswordLogin();
                }
                break;
            case R.id.pwd_show:
                // Both branches call setSelection, which puts the cursor back at the end of the
                // text after the transformation method changes.
                if (passwordHidden) {
                    pwdShowButton.setImageResource(R.drawable.yanjing_hui);
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordEdit.setSelection(passwordEdit.getText().toString().length());
                } else {
                    pwdShowButton.setImageResource(R.drawable.yanjing);
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordEdit.setSelection(passwordEdit.getText().toString().length());
                }
                passwordHidden = !passwordHidden;
                break;
            case R.id.btn_login:
                // The tabs only act when leaving the other mode, and the log-in tab always returns
                // to password log-in, never to code log-in.
                if (!isLoginMode) {
                    showPasswordLogin();
                }
                break;
            case R.id.btn_register:
                if (isLoginMode) {
                    showRegister();
                }
                break;
            case R.id.tv_getcode:
                String codePhone = phoneEdit.getText().toString().trim();
                // Focus moves to the code field so the user can type the code as soon as it
                // arrives; the loading dialog is closed by sendCodeSuccess or sendCodeError.
                codeEdit.requestFocus();
                showLoadingDialog();
                // The code type depends on the panel: "5" is sent from log-in mode and "1" from
                // registration mode.
                if (isLoginMode) {
                    sendCodePresenter.sendCode(codePhone, "5");
                } else {
                    sendCodePresenter.sendCode(codePhone, "1");
                }
                break;
            case R.id.view_login:
                String phone = phoneEdit.getText().toString().trim();
                // isPasswordLogin picks the request; only the field for the active variant is
                // checked for emptiness before the loading dialog appears.
                if (isPasswordLogin) {
                    String pwd = passwordEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(pwd)) {
                        ToastUtil.show("请输入密码");
                        return;
                    }
                    showLoadingDialog();
                    loginPresenter.login(phone, pwd, userType);
                } else {
                    String code = codeEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        ToastUtil.show("请输入验证码");
                        return;
                    }
                    showLoadingDialog();
                    loginPresenter.quickLogin(phone, code, userType);
                }
                break;
            case R.id.view_register:
                String phone1 = phoneEdit.getText().toString().trim();
                String code1 = codeEdit.getText().toString().trim();
                // The code is checked before the password, so when both are empty only the code
                // prompt is shown.
                if (TextUtils.isEmpty(code1)) {
                    ToastUtil.show("请输入验证码");
                    return;
                }
                String pwd1 = passwordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(pwd1)) {
                    ToastUtil.show("请设置密码");
                    return;
                }
                showLoadingDialog();
                loginPresenter.register(phone1, code1, pwd1, userType);
                break;
            case R.id.forget_pwd:
                mContext.startActivity(new Intent(mContext, ForgetPwdActivity.class));
                break;
            case R.id.btn_intent:
                startActivity(new Intent(LoginActivity.this, AgreementActivity.class));
                break;
            case R.id.view_weixin:
                // Cleared so that authListener performs a WeChat log-in rather than binding the
                // current account.
                needBindWechat = false;
                if (shareApi.isInstall(LoginActivity.this, SHARE_MEDIA.WEIXIN)) {
                    // Any stored authorization is deleted first, and only the completion of that
                    // deletion requests the profile; if deletion fails or is cancelled, the flow
                    // stops without a message.
                    shareApi.deleteOauth(LoginActivity.this, SHARE_MEDIA.WEIXIN,
                            new UMAuthListener() {
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {

                                }

                                @Override
                                public void onComplete(SHARE_MEDIA share_media, int i,
                                                       Map<String, String> map) {
                                    shareApi.getPlatformInfo(LoginActivity.this,
                                            SHARE_MEDIA.WEIXIN, authListener);
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, int i,
                                                    Throwable throwable) {
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media, int i) {
                                }
                            });

                } else {
                    ToastUtil.show("您还未安装微信");
                    return;
                }
                break;
        }
    }

    /**
     * Sets both mode flags, so afterwards the log-in button always takes the password path.
     */
    private void showPasswordLogin() {
        loginTabText.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        registerTabText.setTextColor(mContext.getResources().getColor(R.color.color_696969));
        loginTabIndicator.setVisibility(View.VISIBLE);
        registerTabIndicator.setVisibility(View.INVISIBLE);
        codeLayout.setVisibility(View.GONE);
        loginPanel.setVisibility(View.VISIBLE);

        pwdLayout.setVisibility(View.VISIBLE);
        loginButtonView.setVisibility(View.VISIBLE);
        registerButtonView.setVisibility(View.GONE);
        weixinView.setVisibility(View.VISIBLE);
        passwordEdit.setHint("请输入密码");
        loginTypeText.setText("快捷登录");
        isLoginMode = true;
        isPasswordLogin = true;
    }

    /**
     * Hides the password row and shows the code row, so the log-in button sends the code instead.
     */
    private void showCodeLogin() {
        loginTabText.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        registerTabText.setTextColor(mContext.getResources().getColor(R.color.color_696969));
        loginTabIndicator.setVisibility(View.VISIBLE);
        registerTabIndicator.setVisibility(View.INVISIBLE);
        codeLayout.setVisibility(View.VISIBLE);
        loginPanel.setVisibility(View.VISIBLE);

        pwdLayout.setVisibility(View.GONE);
        loginButtonView.setVisibility(View.VISIBLE);
        registerButtonView.setVisibility(View.GONE);
        weixinView.setVisibility(View.VISIBLE);
        loginTypeText.setText("账号登录");
        isLoginMode = true;
        isPasswordLogin = false;
    }

    /**
     * Shows the code and password rows together and leaves isPasswordLogin unchanged; returning
     * through the log-in tab resets it to the password variant.
     */
    private void showRegister() {
        loginTabText.setTextColor(mContext.getResources().getColor(R.color.color_696969));
        registerTabText.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        loginTabIndicator.setVisibility(View.INVISIBLE);
        registerTabIndicator.setVisibility(View.VISIBLE);
        codeLayout.setVisibility(View.VISIBLE);
        loginPanel.setVisibility(View.GONE);
        pwdLayout.setVisibility(View.VISIBLE);
        loginButtonView.setVisibility(View.GONE);
        registerButtonView.setVisibility(View.VISIBLE);
        weixinView.setVisibility(View.GONE);
        passwordEdit.setHint("请设置密码");
        isLoginMode = false;
    }

    @Override
    public void getUserInfoSuccess(UserInfo userInfo) {
        dismissDialog();
        UmengUtils.onLogin(userInfo.getUid());
        phoneEdit.setText("");
        passwordEdit.setText("");
        this.userInfo = userInfo;

        // Starts WeChat binding with needBindWechat set; after reqSuccess marks hasWx as "1", it
        // calls this method again and the check passes.
        if ("0".equals(userInfo.getHasWx())) {
            DialogUtils.showBindWxDialog(this, new DialogUtils.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    needBindWechat = true;
                    if (shareApi.isInstall(LoginActivity.this, SHARE_MEDIA.WEIXIN)) {
                        shareApi.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                    } else {
                        ToastUtil.show("您还未安装微信");
                    }
                }
            });
            return;
        }
        // Without a phone number, the account goes to phone binding, and nothing is saved yet.
        if (TextUtils.isEmpty(userInfo.getUphone())) {
            startActivity(new Intent(mContext, BindingPhoneActivity.class).putExtra("userInfo", userInfo));
            return;
        }

        // While idstatus is "0", the user is sent to the identity screen, and the account is
        // neither saved nor registered for push.
        if ("0".equals(userInfo.getIdstatus())) {
            startActivity(new Intent(mContext, IdentityActivity.class).putExtra("userInfo", userInfo));
        } else {
            // Registers this device's push ID under the new token, then writes the account fields
            // to the "user_teacher" preferences, with the full object saved as a list that holds
            // one entry.
            tokenPresenter.sendRegistrationId(userInfo.getUtoken(), JPushInterface.getRegistrationID(this), userType);
            List<UserInfo> userInfoList = new ArrayList<>();
            userInfoList.add(userInfo);
            SpUtil.setDataList("user_teacher", "user", userInfoList);
            SpUtil.putString("user_teacher", "user_token", userInfo.getUtoken());
            SpUtil.putString("user_teacher", "user_id", userInfo.getUid());
            SpUtil.putString("user_teacher", "user_nickname", userInfo.getUnickname());
            SpUtil.putString("user_teacher", "user_header", userInfo.getUheader());
            SpUtil.putString("user_teacher", "user_info", userInfo.getUinfo());
            SpUtil.putString("user_teacher", "user_rtoken", userInfo.getRtoken());
            SpUtil.putString("user_teacher", "user_tstatus", userInfo.getTstatus());
            MyApplication.getInstance().setUserInfo(userInfo);
            // When no instant-messaging user is signed in, closing is left to loginSucc or
            // loginFail; otherwise the screen closes at once.
            if (needLogin()) {
                imLoginPresenter.login(userInfo.getUid(), "123456");
            } else {
                dismissDialog();
                setResult(RESULT_OK);
                onBackPressed();
            }
        }
    }

    @Override
    public void getUserInfoError() {
        dismissDialog();
    }

    private SendCodeTimer codeTimer;

    @Override
    public void sendCodeSuccess() {
        dismissDialog();
        // One timer is created and reused, so each new code restarts the same 60-second countdown,
        // which ticks once per second.
        if (codeTimer == null) {
            codeTimer = new SendCodeTimer(60000, 1000);
        }
        codeTimer.start();
    }

    @Override
    public void sendCodeError() {
        dismissDialog();
    }

    @Override
    public void reqSuccess(String s) {
        // The "data" field of the reply becomes the account's new token before the log-in flow is
        // run again.
        String id = JsonUtil.getFieldValue(s, "data");
        userInfo.setUtoken(id);
        dismissDialog();
        // With WeChat bound the log-in goes on as any other: the phone, then the identity check.
        userInfo.setHasWx("1");
        getUserInfoSuccess(userInfo);
    }

    @Override
    public void reqError() {
        dismissDialog();
    }

    @Override
    public void sendSuccess(String s) {
        dismissDialog();
    }

    @Override
    public void sendError() {
        dismissDialog();
    }

    /**
     * An inner class, so it can change getCodeText, and through it the outer activity's button,
     * directly on each tick.
     */
    class SendCodeTimer extends CountDownTimer {

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeText.setText("获取验证码");
            getCodeText.setTextColor(getResources().getColor(R.color.color_main_e36b61));
            getCodeText.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeText.setEnabled(false);
            getCodeText.setTextColor(getResources().getColor(R.color.color_main_e36b61));
            // Rounds to the nearest second, because ticks arrive a little after the whole second:
            // 59995 ms gives 59 with a remainder of 995, which is above 500, so the button shows
            // 60.
            long time = millisUntilFinished / 1000;
            if (millisUntilFinished % 1000 > 500)
                time += 1;
            getCodeText.setText(time + "后重发");
        }
    }

    /**
     * Chooses what authListener does with a WeChat profile: binding when true, log-in when false.
     */
    private boolean needBindWechat = false;

    /**
     * Shared by the WeChat log-in button and the binding dialog; onStart shows the loading dialog
     * that the later presenter reply or the error and cancel handlers close.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showLoadingDialog();
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // Reads the profile keys from the returned map; the "uid" value is the one sent as the
            // union ID.
            String unionid = map.get("uid");
            String nickname = map.get("name");
            String header_path = map.get("iconurl");
            String gender = map.get("gender");
            String openid = map.get("openid");
            "男".equals(gender);
            // Binding needs the token of the account returned earlier, while log-in sends the
            // profile fields and userType.
            if (needBindWechat) {
                wechatBindPresenter.bindWechat(userInfo.getUtoken(), unionid, openid);
            } else {
                loginPresenter.wechatLogin(unionid, nickname, header_path, userType, openid);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            dismissDialog();
            ToastUtil.show("登录失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            dismissDialog();
            ToastUtil.show("登录取消");
        }
    };

    private void loadUserInfo() {
        userInfoPresenter.getUpdateInfo();
    }

    @Override
    public void getUpdateInfoSuccess(UpDateInfo bean) {
        if (bean != null) {
            UpDateInfo.TeacherBean upData = bean.getTeacher();
            String status = upData.getOnline();
            if (!"1".equals(status)) {
                return;
            }
            String code = upData.getVersion();//获取服务器版本号
            if ("2.2.1".equals(code)) {
                return;
            }

            updateDialog = DialogFactory.createDialog(this, R.layout.dialog_updata, false);
            RecyclerView version_view = updateDialog.findViewById(R.id.recycler_version);
            version_view.setLayoutManager(new LinearLayoutManager(this));
            // Each entry of the server's content list becomes one row in the dialog's list.
            version_view.setAdapter(new TextAdapter(upData.getContent()));
            ImageView btnClose = updateDialog.findViewById(R.id.btn_close);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                }
            });
            String qflag = upData.getMustup();
            // When mustup is "1", the close button is hidden, leaving the update button as the
            // only control shown in the dialog.
            if ("1".equals(qflag)) {
                btnClose.setVisibility(View.GONE);//1  不显示下次提醒
            } else {
                btnClose.setVisibility(View.VISIBLE);//0 显示下次提醒
            }
            TextView btnUpdata = updateDialog.findViewById(R.id.btn_updata);
            btnUpdata.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToMarket(LoginActivity.this, MyApplication.getInstance().getPackageName());
                }
            });
        }
    }

    public static void goToMarket(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loginSucc() {
        dismissDialog();
        setResult(RESULT_OK);
        onBackPressed();
    }

    @Override
    public void loginFail(String msg, int icloudcode, String errorMsg) {
        // Closes the screen with RESULT_OK in the same way as loginSucc, and none of the message
        // arguments are read.
        setResult(RESULT_OK);
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the three presenters that take part in the log-in, and calls onFinish on the
        // timer so the code button regains its text, colour and enabled state.
        loginPresenter.detachView(this);
        tokenPresenter.detachView(this);
        wechatBindPresenter.detachView(this);
        if (codeTimer != null) codeTimer.onFinish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event goes to exit; repeated events from holding the key fall
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private long lastBackPressTime;

    public void exit() {
        // Needs two presses within 2000 ms: a press 1500 ms after the last one finishes the
        // activity and restarts the app, while one 2500 ms later shows the toast again and resets
        // the time; because the stored time starts at 0, the first press always shows the toast.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtil.show("再按一次退出");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
            ActivityStack.getInstance().restartApp(this, false);
        }
    }

    /**
     * 是否需要登录
     */
    public boolean needLogin() {
        // An empty or null log-in user from TIMManager means no one is signed in to instant
        // messaging, so a log-in is needed.
        if (!TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            return false;
        }
        return true;
    }
}
