/*
 * Withdrawal form that takes the balance passed as the "money" extra and shows it in two labels.
 * Tapping "whole" fills the input with the whole balance. On confirm the amount is validated
 * before the presenter's withdraw is called with the token. Success dismisses the dialog and
 * closes the screen; an error only dismisses the dialog.
 */
package com.lannovia.recordinterest_teacher.ui.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.presenter.AccountPresenter;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;

/**
 * @describe 提现
 */

public class WithdrawalsActivity extends BaseActivity implements View.OnClickListener, RequestCallback {

    private EditText moneyEditText;
    private TextView allText;
    private TextView someText;
    private TextView wholeText;
    private Button confirmButton;

    private AccountPresenter presenter;
    private double balance;

    @Override
    public int initLayout() {
        return R.layout.activity_withdrawals;
    }

    @Override
    public void initPresenter() {
        presenter = new AccountPresenter(this);
    }

    @Override
    public void initView() {
        // A missing extra gives 0, which makes every amount fail the balance check.
        balance = getIntent().getDoubleExtra("money", 0);
        showTitleView("");
        moneyEditText = findViewById(R.id.text_money);
        allText = findViewById(R.id.text_all);
        someText = findViewById(R.id.text_some);
        wholeText = findViewById(R.id.text_whole);
        confirmButton = findViewById(R.id.btn_ok);
        wholeText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        allText.setText(balance + "");
        someText.setText(balance + "");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_whole:
                moneyEditText.setText(balance + "");
                break;
            case R.id.btn_ok:
                double money;
                // Empty or non-numeric input ends the tap silently, without a toast.
                try {
                    money = Double.parseDouble(moneyEditText.getText().toString());
                } catch (NumberFormatException e) {
                    // 输入为空或不是数字
                    return;
                }
                // The checks run in order: balance first, then the minimum. With a balance of 250,
                // an input of 300 hits the first toast and 50 the second, while 120 or exactly 100
                // goes through.
                if (money > balance) {
                    ToastUtil.show("提现金额不能大于账户余额");
                    return;
                }
                if (money < 100) {
                    ToastUtil.show("单次提现金额不能小于100元");
                    return;
                }
                showLoadingDialog();
                // The amount is sent as its double text form, so 120 becomes "120.0".
                presenter.withdraw(MyApplication.getInstance().getToken(), money + "");
                break;
            default:
                break;
        }
    }

    @Override
    public void reqSuccess(String object) {
        dismissDialog();
        onBackPressed();
    }

    @Override
    public void reqError() {
        dismissDialog();
    }
}
