/*
 * Collects free-text feedback and submits it with the user's token through AccountPresenter. The
 * title bar's right-hand text acts as the submit action: it rejects blank (trimmed) input with a
 * toast, otherwise shows a loading dialog and sends the text. A text watcher keeps a character
 * counter in the form "n/500" as the user types. A successful reply closes the screen, a failed
 * one only closes the dialog, and the presenter is detached in onDestroy.
 */
package com.lannovia.recordinterest_teacher.ui.mine;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.presenter.AccountPresenter;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;

public class FeedbackActivity extends BaseActivity implements RequestCallback {

    private EditText feedbackInput;
    private TextView wordCountText;

    private AccountPresenter feedbackPresenter;

    @Override
    public void initPresenter() {
        feedbackPresenter = new AccountPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        showTitleView("意见反馈");
        setTitleRightText("提交");
        setTitleRightTextColor(Color.parseColor("#e36b61"));

        feedbackInput = findViewById(R.id.edit_back);
        wordCountText = findViewById(R.id.number);

        setTitleRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means input made only of spaces counts as empty and is not sent.
                String content = feedbackInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show("请输入您要反馈的内容");
                } else {
                    showLoadingDialog();
                    feedbackPresenter.sendFeedback(MyApplication.getInstance().getToken(), content);
                }
            }
        });

        feedbackInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the full current length from the field rather than the change arguments,
                // so pasting or deleting text updates the counter correctly. For example, 12
                // characters show "12/500".
                int len = feedbackInput.getText().length();
                wordCountText.setText(len + "/500");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void reqSuccess(String result) {
        dismissDialog();
        // Leaves the screen only after a successful send, so a failure keeps the typed text for
        // another try.
        onBackPressed();
    }

    @Override
    public void reqError() {
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the presenter after the base teardown.
        feedbackPresenter.detachView(this);
    }
}
