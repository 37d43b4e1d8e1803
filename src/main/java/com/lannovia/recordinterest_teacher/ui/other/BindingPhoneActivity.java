/*
 * Binds a phone number to an account that has just logged in. It sends a verification code with a
 * 60-second resend countdown, then submits the phone and code with the user's token. After a
 * successful bind it either sends users whose idstatus is "0" to IdentityActivity, or stores the
 * user in preferences and the application, registers the push id and logs into IM. Both IM success
 * and IM failure close the login screens and this one. Presenter results arrive through the
 * implemented callback interfaces, so initPresenter must run before any click.
 */
package com.lannovia.recordinterest_teacher.ui.other;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.callback.LoginCallback;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.callback.SendCallback;
import com.lannovia.recordinterest_teacher.callback.SendCodeCallback;
import com.lannovia.recordinterest_teacher.global.ActivityStack;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.UserInfo;
import com.lannovia.recordinterest_teacher.presenter.BindPhonePresenter;
import com.lannovia.recordinterest_teacher.presenter.RegistrationIdPresenter;
import com.lannovia.recordinterest_teacher.presenter.SendCodePresenter;
import com.lannovia.recordinterest_teacher.ui.login.LoginActivity;
import com.lannovia.recordinterest_teacher.ui.mine.IdentityActivity;
import com.lannovia.recordinterest_teacher.ui.quickchat.ImLoginPresenter;
import com.lannovia.recordinterest_teacher.utils.SpUtil;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.tencent.TIMManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录后绑定手机号（登录账号没有手机号时由 LoginActivity 打开，extra "userInfo"），绑定后继续登录
 */
public class BindingPhoneActivity extends BaseActivity implements View.OnClickListener, SendCodeCallback, RequestCallback, SendCallback, LoginCallback {

    /**
     * Comes from the "userInfo" extra. Its token goes with the bind request, and its phone is
     * replaced once the bind succeeds.
     */
    private UserInfo userInfo;
    private SendCodePresenter sendCodePresenter;
    private BindPhonePresenter bindPhonePresenter;
    private RegistrationIdPresenter tokenPresenter;
    private ImLoginPresenter imLoginPresenter;

    private EditText phoneEdit, codeEdit;
    private TextView getCodeText;
    /**
     * Created on the first successful send and reused afterwards, so a later send restarts the
     * same countdown.
     */
    private SendCodeTimer codeTimer;
    /**
     * Captured on submit but copied into userInfo only after the server accepts the bind, so the
     * stored phone is the one that was bound.
     */
    private String phone;

    @Override
    public int initLayout() {
        return R.layout.activity_binding_phone;
    }

    @Override
    public void initView() {
        showTitleView("绑定手机号");
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_code);
        getCodeText = findViewById(R.id.tv_getcode);
        getCodeText.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void initPresenter() {
        sendCodePresenter = new SendCodePresenter(this);
        bindPhonePresenter = new BindPhonePresenter(this);
        tokenPresenter = new RegistrationIdPresenter(this);
        // The LoginCallback constructor is used so IM login results come back to loginSucc and
        // loginFail in this activity.
        imLoginPresenter = new ImLoginPresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getcode:
                codeEdit.requestFocus();
                showLoadingDialog();
                // The phone is sent as typed, with no local check. A failure only reaches
                // sendCodeError, which hides the dialog.
                sendCodePresenter.sendCode(phoneEdit.getText().toString().trim(), "3");
                break;
            case R.id.btn_submit:
                phone = phoneEdit.getText().toString().trim();
                String code = codeEdit.getText().toString().trim();
                // Only the code is checked locally; an empty phone still goes to the server.
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.show("请输入验证码");
                    return;
                }
                showLoadingDialog();
                bindPhonePresenter.bindPhone(userInfo.getUtoken(), phone, code);
                break;
        }
    }

    @Override
    public void sendCodeSuccess() {
        dismissDialog();
        if (codeTimer == null) {
            // 60000 ms in total, ticking every 1000 ms.
            codeTimer = new SendCodeTimer(60000, 1000);
        }
        codeTimer.start();
    }

    @Override
    public void sendCodeError() {
        dismissDialog();
    }

    /**
     * 绑定成功，继续登录：未实名认证的去认证，否则保存用户并登录IM
     */
    @Override
    public void reqSuccess(String msg) {
        dismissDialog();
        userInfo.setUphone(phone);
        // Returning here leaves this screen open and skips saving; the identity screen receives
        // the user with the new phone.
        if ("0".equals(userInfo.getIdstatus())) {
            startActivity(new Intent(mContext, IdentityActivity.class).putExtra("userInfo", userInfo));
            return;
        }
        tokenPresenter.sendRegistrationId(userInfo.getUtoken(), JPushInterface.getRegistrationID(this), "1");
        List<UserInfo> userInfoList = new ArrayList<>();
        userInfoList.add(userInfo);
        // The user is saved under "user_teacher" both as a one-element list and as separate keys,
        // replacing any earlier values.
        SpUtil.setDataList("user_teacher", "user", userInfoList);
        SpUtil.putString("user_teacher", "user_token", userInfo.getUtoken());
        SpUtil.putString("user_teacher", "user_id", userInfo.getUid());
        SpUtil.putString("user_teacher", "user_nickname", userInfo.getUnickname());
        SpUtil.putString("user_teacher", "user_header", userInfo.getUheader());
        SpUtil.putString("user_teacher", "user_info", userInfo.getUinfo());
        SpUtil.putString("user_teacher", "user_rtoken", userInfo.getRtoken());
        SpUtil.putString("user_teacher", "user_tstatus", userInfo.getTstatus());
        MyApplication.getInstance().setUserInfo(userInfo);
        // An empty IM login user means there is no IM session yet, so the app logs in with the
        // uid. Otherwise it goes straight to loginSucc.
        if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            imLoginPresenter.login(userInfo.getUid(), "123456");
        } else {
            loginSucc();
        }
    }

    @Override
    public void reqError() {
        dismissDialog();
    }

    @Override
    public void sendSuccess(String s) {
    }

    @Override
    public void sendError() {
    }

    @Override
    public void loginSucc() {
        // Closes every LoginActivity still on the stack before leaving, so Back cannot return to
        // the login screen.
        ActivityStack.getInstance().finishAllOfClass(LoginActivity.class);
        onBackPressed();
    }

    @Override
    public void loginFail(String msg, int icloudcode, String errorMsg) {
        // An IM login failure is handled like success. The app session is already saved, so the
        // user continues without IM.
        loginSucc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sendCodePresenter.detachView(this);
        bindPhonePresenter.detachView(this);
        tokenPresenter.detachView(this);
        // Cancelling stops onTick and onFinish from touching this screen's views after it is
        // destroyed.
        if (codeTimer != null) codeTimer.cancel();
    }

    class SendCodeTimer extends CountDownTimer {

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeText.setText("获取验证码");
            getCodeText.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The button stays disabled for the whole countdown, so no second code can be
            // requested.
            getCodeText.setEnabled(false);
            // Adding 500 rounds to the nearest second. With 59990 ms left, (59990+500)/1000 = 60,
            // so the first tick shows "60后重发" rather than "59".
            getCodeText.setText((millisUntilFinished + 500) / 1000 + "后重发");
        }
    }
}
