/*
 * Fetches the tutor service agreement as HTML and shows it in a read-only rich text view.
 * initPresenter starts the request behind a loading dialog. On success the "data" field of the
 * JSON reply is rendered; on failure the screen closes itself.
 */
package com.lannovia.recordinterest_teacher.ui.login;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.presenter.AccountPresenter;
import com.lannovia.recordinterest_teacher.utils.JsonUtil;

import jp.wasabeef.richeditor.RichEditor;

public class AgreementActivity extends BaseActivity implements RequestCallback {
    private AccountPresenter protocolPresenter;
    private RichEditor editor;

    @Override
    public void initPresenter() {
        protocolPresenter = new AccountPresenter(this);
        showLoadingDialog();
        protocolPresenter.loadAgreement();
    }

    @Override
    public void initView() {
        showTitleView("导师服务协议");

        editor = findViewById(R.id.editor);
        editor.setEditorFontSize(15);
        editor.setPadding(15, 0, 15, 0);
        editor.setEditorFontColor(getResources().getColor(R.color.color_696969));
        // Disables input so the editor acts only as an HTML viewer.
        editor.setInputEnabled(false);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_content;
    }

    @Override
    public void reqSuccess(String result) {
        dismissDialog();
        String data = JsonUtil.getFieldValue(result, "data");
        editor.setHtml(data);
    }

    @Override
    public void reqError() {
        dismissDialog();
        // Leaves the screen on failure, since there is no agreement text to show.
        onBackPressed();
    }

}
