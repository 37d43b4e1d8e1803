/*
 * Runs the password-reset flow: the user requests an SMS verification code for a phone number,
 * then submits that code with a new password. A successful code request starts a 60-second
 * countdown that disables the code button and shows the seconds left. A successful reset shows a
 * confirmation dialog whose button leaves the screen. The two presenters report back through
 * different callbacks: reqSuccess and reqError for the code request, and getUserInfoSuccess and
 * getUserInfoError for the reset. Each of these callbacks dismisses the loading dialog shown when
 * its request started.
 */
package com.lannovia.recordinterest_teacher.ui.login;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.callback.UserInfoCallback;
import com.lannovia.recordinterest_teacher.dialog.DialogUtils;
import com.lannovia.recordinterest_teacher.model.bean.UserInfo;
import com.lannovia.recordinterest_teacher.presenter.RecordPresenter;
import com.lannovia.recordinterest_teacher.presenter.UserInfoPresenter;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener, UserInfoCallback, RequestCallback {
    private RecordPresenter verifyCodePresenter;
    private UserInfoPresenter resetPasswordPresenter;

    /**
     * Created on the first successful code request and reused afterwards; start() begins a fresh
     * 60-second count each time.
     */
    private CodeCountDownTimer countDownTimer;
    private EditText phoneInput, codeInput, passwordInput;
    private TextView getCodeButton, submitButton;
    private ImageView passwordToggle;

    private String userType = "0";

    /**
     * Holds the current password visibility. The icon and transformation are switched from this
     * value before it is flipped.
     */
    private boolean isShow = false; // 密码是否可见

    @Override
    public void initPresenter() {
        verifyCodePresenter = new RecordPresenter(this);
        resetPasswordPresenter = new UserInfoPresenter(this);
    }

    @Override
    public void initView() {
        showTitleView("找回密码");

        phoneInput = findViewById(R.id.et_phone);
        codeInput = findViewById(R.id.et_code);
        passwordInput = findViewById(R.id.et_password);

        getCodeButton = findViewById(R.id.tv_getcode);
        getCodeButton.setOnClickListener(this);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        passwordToggle = findViewById(R.id.pwd_show);
        passwordToggle.setOnClickListener(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_forget_pwd;
    }

    /**
     * 获取验证码回调
     */
    @Override
    public void reqSuccess(String result) {
        dismissDialog();
        if (countDownTimer == null) {
            countDownTimer = new CodeCountDownTimer(60000, 1000);
        }
        countDownTimer.start();
    }

    @Override
    public void reqError() {
        dismissDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getcode:
                String phone = phoneInput.getText().toString().trim();
                showLoadingDialog();
                verifyCodePresenter.sendSmsCode(phone, "2");
                break;
            case R.id.btn_submit:
                String phoneNum = phoneInput.getText().toString().trim();
                String codeNum = codeInput.getText().toString().trim();
                // An empty code or password stops the submission with a toast before any request
                // is made.
                if (TextUtils.isEmpty(codeNum)) {
                    ToastUtil.show("请输入验证码");
                    return;
                }
                String password = passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.show("请输入密码");
                    return;
                }
                showLoadingDialog();
                resetPasswordPresenter.resetPassword(phoneNum, codeNum, password, userType);
                break;
            case R.id.pwd_show:
                if (isShow) {
                    passwordToggle.setImageResource(R.drawable.yanjing_hui);
                    passwordInput.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    // Places the cursor after the last character once the visibility changes.
                    passwordInput.setSelection(passwordInput.getText().toString().length());
                } else {
                    // HideReturnsTransformationMethod shows the password as plain text.
                    passwordToggle.setImageResource(R.drawable.yanjing);
                    passwordInput.setTransformationMethod
                            (HideReturnsTransformationMethod.getInstance());
                    passwordInput.setSelection(passwordInput.getText().toString().length());
                }
                isShow = !isShow;
                break;
        }
    }

    /**
     * 更新密码回调
     */
    @Override
    public void getUserInfoSuccess(UserInfo result) {
        dismissDialog();
        DialogUtils.showIKnowDialog(this, R.drawable.duigou, "您的密码已修改成功!", "", "我知道了", getResources().getColor(R.color.color_696969), false, new DialogUtils.OnConfirmListener() {
            @Override
            public void onConfirm() {
                onBackPressed();
            }
        });
    }

    @Override
    public void getUserInfoError() {
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        verifyCodePresenter.detachView(this);
        if (countDownTimer != null) {
            // Calls onFinish directly to put the code button back to its enabled state and text.
            countDownTimer.onFinish();
        }
    }

    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeButton.setText("获取验证码");
            getCodeButton.setTextColor(getResources().getColor(R.color.color_main_e36b61));
            getCodeButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Keeps the button disabled on every tick so it cannot be pressed again until onFinish
            // re-enables it.
            getCodeButton.setEnabled(false);
            getCodeButton.setTextColor(getResources().getColor(R.color.color_main_e36b61));

            // Rounds the remaining time to the nearest second. For example, 59980 ms has a
            // remainder of 980, which is above 500, so it shows 60; 59020 ms has a remainder of 20
            // and shows 59.
            long last = millisUntilFinished % 1000;
            String time;
            if (last > 500) {
                time = String.valueOf((millisUntilFinished / 1000) + 1);
            } else {
                time = String.valueOf(millisUntilFinished / 1000);
            }
            getCodeButton.setText(time + "后重发");
        }
    }

}
