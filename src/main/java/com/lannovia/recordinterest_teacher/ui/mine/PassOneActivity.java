/*
 * First step of changing the password by SMS. The phone field is prefilled from the logged-in
 * user. A code request starts a one-minute resend countdown once the server accepts it, and the
 * next button hands the phone and code to PassTwoActivity. This screen only checks that both
 * fields are filled. countDownTimer is created only after a successful request and is cancelled in
 * onDestroy.
 */
package com.lannovia.recordinterest_teacher.ui.mine;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.UserInfo;
import com.lannovia.recordinterest_teacher.presenter.RecordPresenter;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;

/**
 * 修改密码第一步：给绑定的手机号发验证码，填写验证码后进入 PassTwoActivity 设置新密码。
 */
public class PassOneActivity extends BaseActivity implements View.OnClickListener, RequestCallback {

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView getCodeButton;
    private Button nextButton;

    private RecordPresenter codePresenter;
    private CountDownTimer countDownTimer;

    @Override
    public int initLayout() {
        return R.layout.activity_pass_one;
    }

    @Override
    public void initView() {
        showTitleView("修改密码");
        phoneEdit = findViewById(R.id.edit_phone);
        codeEdit = findViewById(R.id.edit_code);
        getCodeButton = findViewById(R.id.tv_getcode);
        nextButton = findViewById(R.id.btn_next);
        getCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        // With no logged-in user, or no phone on record, the field stays empty for the user to
        // fill in.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUphone())) {
            phoneEdit.setText(userInfo.getUphone());
        }
    }

    @Override
    public void initPresenter() {
        codePresenter = new RecordPresenter(this);
    }

    @Override
    public void onClick(View view) {
        // The phone is read and trimmed once for both buttons, so surrounding spaces never reach
        // the server or the next step.
        String phone = phoneEdit.getText().toString().trim();
        switch (view.getId()) {
            case R.id.tv_getcode:
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show("请输入手机号");
                    return;
                }
                showLoadingDialog();
                // The dialog closes in reqSuccess or reqError.
                codePresenter.sendSmsCode(phone, "2");
                break;
            case R.id.btn_next:
                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.show("请输入验证码");
                    return;
                }
                startActivity(new Intent(this, PassTwoActivity.class).putExtra("phone", phone).putExtra("code", code));
                // This screen finishes, so going back from the next step does not return here.
                finish();
                break;
        }
    }

    @Override
    public void reqSuccess(String result) {
        dismissDialog();
        // The button stays disabled for the whole countdown, so no second code can be requested
        // until it ends.
        getCodeButton.setEnabled(false);
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 500 ms rounds to the nearest second, so the first tick, a little under
                // 60000 ms, shows 60 rather than 59; for example, 59980 ms left gives (59980 +
                // 500) / 1000 = 60.
                getCodeButton.setText((millisUntilFinished + 500) / 1000 + "后重发");
            }

            @Override
            public void onFinish() {
                getCodeButton.setText("获取验证码");
                getCodeButton.setEnabled(true);
            }
        }.start();
    }

    @Override
    public void reqError() {
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only if a code was sent. Cancelling it stops it from changing the
        // button after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        codePresenter.detachView(this);
    }
}
