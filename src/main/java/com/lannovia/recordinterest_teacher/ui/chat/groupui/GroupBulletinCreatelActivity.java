/*
 * Screen for writing and publishing a group announcement. The group id arrives in the launching
 * intent as "identify". findViews binds both text fields and caps their input with
 * MaxLengthFilter. When the send view is tapped, onClick checks the title and content locally
 * before passing them to SubmitNotePresenter with the app token. The presenter answers through
 * reqSuccess or reqError. Only a response whose status is "1" closes the screen, which lets the
 * list screen that started it refresh.
 */
package com.lannovia.recordinterest_teacher.ui.chat.groupui;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.presenter.SubmitNotePresenter;
import com.lannovia.recordinterest_teacher.utils.JsonUtil;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.zhy.autolayout.AutoRelativeLayout;

/*
 * 群公告发布页
 */
public class GroupBulletinCreatelActivity extends BaseActivity implements View.OnClickListener, RequestCallback {

    private AutoRelativeLayout rootLayout;

    private TextView titleTipView;
    private EditText titleEdit;
    private TextView contentTipView;
    private EditText contentEdit;
    private TextView sendView;

    /**
     * Group id taken from the launch intent and sent unchanged with the submission. It is null if
     * the caller omitted the extra.
     */
    private String identify;

    private SubmitNotePresenter presenter;

    @Override
    public int initLayout() {
        return R.layout.activity_bulletin_createl;
    }

    @Override
    public void initPresenter() {
        presenter = new SubmitNotePresenter(this);
    }

    @Override
    public void initView() {
        showTitleView("群公告");
        identify = getIntent().getStringExtra("identify");
        // findViews() binds the views, so it must run before titleEdit is used below.
        findViews();
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the soft keyboard on the title field with the SHOW_IMPLICIT flag, so the system
        // may decline to show it.
        inputManager.showSoftInput(titleEdit, InputMethodManager.SHOW_IMPLICIT);
    }

    private void findViews() {
        rootLayout = findViewById(R.id.root);
        titleTipView = findViewById(R.id.tv_groupbulletintitletip);
        titleEdit = findViewById(R.id.et_groupbulletintitle);
        // The title is capped by MaxLengthFilter(15) and the content by MaxLengthFilter(500). The
        // minimum lengths are enforced only when send is tapped.
        titleEdit.setFilters(new InputFilter[]{new MaxLengthFilter(15)});
        contentTipView = findViewById(R.id.tv_groupbulletincontenttip);
        contentEdit = findViewById(R.id.et_groupbulletincontent);
        contentEdit.setFilters(new InputFilter[]{new MaxLengthFilter(500)});
        sendView = findViewById(R.id.tv_groupbulletinsend);
        sendView.setOnClickListener(this);
    }

    @Override
    public void reqSuccess(String result) {
        // The response is judged by its "status" field alone. Any value other than "1" shows the
        // failure toast and keeps the screen open with the text intact, so the user can resend.
        String status = JsonUtil.getFieldValue(result, "status");
        if ("1".equals(status)) {
            ToastUtil.show("群公告发布成功");
            finish();
        } else {
            ToastUtil.show("群公告发布失败");
        }
    }

    @Override
    public void reqError() {
        ToastUtil.show("群公告发布失败");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_groupbulletinsend:
                // The checks run in order and stop at the first failure: both fields non-empty,
                // then title length at least 5, then content length at least 15. For example, a
                // 4-character title with long content is rejected at the second check.
                if (TextUtils.isEmpty(titleEdit.getText()) || TextUtils.isEmpty(contentEdit.getText())) {
                    ToastUtil.show("请填写公告标题和内容");
                    return;
                }

                if (titleEdit.getText().toString().length() < 5) {
                    ToastUtil.show("内容不少于5个字");
                    return;
                }

                if (contentEdit.getText().toString().length() < 15) {
                    ToastUtil.show("内容不少于15个字");
                    return;
                }

                // The token comes from the application singleton at tap time, not from a cached
                // value.
                presenter.submitNote(MyApplication.getInstance().getToken(), identify,
                        titleEdit.getText().toString(), contentEdit.getText().toString());
                break;
        }
    }
}
