/*
 * Lets the user publish a text-only topic. The publish button trims the text, rejects empty input,
 * shows the loading dialog and calls InfoSubmitPresenter.saveTopic with an empty image argument.
 * It adds uid only when the intent's type is "2". The activity is the presenter's RequestCallback,
 * so reqSuccess closes the dialog and leaves the screen, while reqError only closes the dialog.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.sendtopic;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.presenter.InfoSubmitPresenter;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;

/**
 * 发布文字话题
 */

public class AddTextTopicActivity extends BaseActivity implements RequestCallback {
    private EditText contentEditText;

    private InfoSubmitPresenter topicPresenter;

    /**
     * Both values come from the launching intent. type chooses the request variant, and uid is
     * used only for type "2".
     */
    private String type, uid;

    @Override
    public int initLayout() {
        return R.layout.activity_addtextopic;
    }

    @Override
    public void initPresenter() {
        topicPresenter = new InfoSubmitPresenter(this);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        uid = intent.getStringExtra("uid");

        contentEditText = findViewById(R.id.edit_content);
        showTitleView("文字话题");
        setTitleRightText("发布");
        setTitleRightTextColor(getResources().getColor(R.color.color_main_e36b61));
        setTitleRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentEditText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show("请输入话题内容");
                    return;
                }

                // Shown before the request is sent; reqSuccess or reqError dismisses it.
                showLoadingDialog();

                // A type other than "0" or "2" sends no request.
                switch (type) {
                    case "0":
                        topicPresenter.saveTopic(MyApplication.getInstance().getToken(), "", "",
                                content, "", "");
                        break;
                    case "2":
                        topicPresenter.saveTopic(MyApplication.getInstance().getToken(), "", "",
                                content, "", uid);
                        break;
                }
            }
        });

        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // No InputFilter is set on this field, so the toast fires on every change once the
                // text is 5000 characters or longer, and typing still goes through.
                if (contentEditText.getText().length() >= 5000) {
                    ToastUtil.show("内容不能超过5000个");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void reqSuccess(String data) {
        dismissDialog();

        onBackPressed();
    }

    @Override
    public void reqError() {
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the presenter created in initPresenter.
        topicPresenter.detachView(this);
    }
}
