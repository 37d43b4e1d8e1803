/*
 * Last step of a password reset: the user types a new password, can toggle whether it is visible,
 * and on confirm the presenter's resetPassword is called with the phone and code carried in the
 * starting Intent. A loading dialog is shown before the request and both callbacks dismiss it.
 * Only the success callback shows a toast and closes the screen.
 */
package com.lannovia.recordinterest_teacher.ui.mine;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.callback.UserInfoCallback;
import com.lannovia.recordinterest_teacher.model.bean.UserInfo;
import com.lannovia.recordinterest_teacher.presenter.UserInfoPresenter;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;

/**
 * @class PassTwoActivity
 * @description 密碼二
 */

public class PassTwoActivity extends BaseActivity implements View.OnClickListener, UserInfoCallback {


    private EditText et_pass;
    private ImageView yanjing;
    /**
     * Picks the branch of the next eye-icon tap, and every tap flips it; with false, the next tap
     * switches to masked text and the grey icon.
     */
    private boolean isHideFirst = false;
    private Button confirm;
    private UserInfoPresenter passwordPresenter;


    @Override
    public int initLayout() {
        return R.layout.activity_pass_two;
    }

    @Override
    public void initView() {
        showTitleView("");
        et_pass = findViewById(R.id.edit_pass);
        yanjing = findViewById(R.id.yanjing);
        confirm = findViewById(R.id.confirm);

        yanjing.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void initPresenter() {
        passwordPresenter = new UserInfoPresenter(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yanjing:
                if (isHideFirst) {
                    yanjing.setImageResource(R.drawable.yanjing);
                    et_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    //如果选中，显示密码
                    et_pass.setSelection(et_pass.getText().toString().length());
                } else {
                    yanjing.setImageResource(R.drawable.yanjing_hui);
                    //否则隐藏密码
                    et_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Changing the transformation method can move the cursor, so both branches put
                    // it back at the end of the text.
                    et_pass.setSelection(et_pass.getText().toString().length());
                }
                isHideFirst = !isHideFirst;
                break;
            case R.id.confirm:
                // Trimming means input of only spaces counts as empty and is rejected with a
                // toast, with no request sent.
                String password = et_pass.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.show("请输入密码");
                    return;
                }
                showLoadingDialog();
                // 用 PassOneActivity 传来的手机号和验证码重设密码
                passwordPresenter.resetPassword(getIntent().getStringExtra("phone"), getIntent().getStringExtra("code"), password, "1");
                break;
        }
    }

    @Override
    public void getUserInfoSuccess(UserInfo userInfo) {
        dismissDialog();
        ToastUtil.show("密码修改成功");
        onBackPressed();
    }

    /**
     * Only dismisses the dialog, so the screen stays open with the typed password for another try.
     */
    @Override
    public void getUserInfoError() {
        dismissDialog();
    }
}
