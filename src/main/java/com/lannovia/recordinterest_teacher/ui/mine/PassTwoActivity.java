package com.lannovia.recordinterest_teacher.ui.mine;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;

/**
 * @class PassTwoActivity
 * @description 密碼二
 */

public class PassTwoActivity extends BaseActivity implements View.OnClickListener {


    private EditText et_pass;
    private ImageView yanjing;
    private boolean isHideFirst = false;
    private Button confirm;


    @Override
    public int initLayout() {
        return R.layout.activity_pass_two;
    }

    @Override
    public void initView() {
        showTitleView("");
        et_pass = (EditText) findViewById(R.id.edit_pass);
        yanjing = (ImageView) findViewById(R.id.yanjing);
        confirm = (Button) findViewById(R.id.confirm);

        yanjing.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void initPresenter() {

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
                    et_pass.setSelection(et_pass.getText().toString().length());
                }
                isHideFirst = !isHideFirst;
                break;
        }
    }
}
