/*
 * Edits a rich-text introduction given as HTML in the "jieshao" extra. When save is tapped, it
 * returns the edited HTML under the same key with RESULT_OK. The "tag" extra chooses the title and
 * placeholder. Tapping the image button opens the base class's single-picture picker; the chosen
 * path is uploaded through ImageUploadPresenter, and the first URL it returns is inserted into the
 * editor. A counter shows the HTML length against a limit of 1000.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.circleset;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.PicSingleSelectActivity;
import com.lannovia.recordinterest_teacher.presenter.ImageUploadPresenter;
import com.lannovia.recordinterest_teacher.callback.UrlCallback;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

/**
 * Describe: 圈子介绍
 */

public class CircleIntroduceActivityV2 extends PicSingleSelectActivity implements UrlCallback {

    private TextView textLength;
    private RichEditor editor;
    private ImageView insertImageButton;
    private ImageUploadPresenter presenter;


    @Override
    public int initLayout() {
        return R.layout.activity_web;
    }

    @Override
    public void initPresenter() {
        presenter = new ImageUploadPresenter(this);
    }

    @Override
    public void initView() {
        String jieshao = getIntent().getStringExtra("jieshao");
        String tag = getIntent().getStringExtra("tag");

        textLength = findViewById(R.id.text_length);
        editor = findViewById(R.id.editor);
        // A switch on a null String throws, so the "tag" extra must be present; values other than
        // "1" to "4" leave the title and placeholder unset.
        switch (tag) {
            case "1":
                showTitleView("圈子介绍");
                editor.setPlaceholder("请输入圈子介绍");
                break;
            case "2":
                showTitleView("课程安排");
                editor.setPlaceholder("请输入课程安排");
                break;
            case "3":
                showTitleView("小课介绍");
                editor.setPlaceholder("请输入小课介绍");
                break;
            case "4":
                showTitleView("图文简介");
                editor.setPlaceholder("请输入导师介绍");
                break;
        }
        setTitleRightText("保存");
        setTitleRightColor(Color.parseColor("#e36b61"));
        setTitleRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Returns the editor's HTML markup, not plain text, under the same key that
                // supplied the initial content.
                intent.putExtra("jieshao", editor.getHtml());
                setResult(RESULT_OK, intent);
                // Called after setResult so the screen closes with the result already set.
                onBackPressed();
            }
        });
        editor.setEditorHeight(200);
        editor.setEditorFontSize(15);
        editor.setEditorFontColor(Color.BLACK);
        editor.setPadding(10, 10, 10, 10);
        editor.setBackgroundColor(Color.parseColor("#f7f7f7"));
        // 是否输入
        editor.setInputEnabled(true);
        editor.setHtml(jieshao);
        // Counts characters of the HTML markup, so tags and inserted image markup count toward the
        // 1000.
        textLength.setText(editor.getHtml().length() + "/1000");
        insertImageButton = findViewById(R.id.btn_insterimg);
        insertImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the base class's photo selection with an empty callback tag; the chosen
                // file arrives in onPhotoPathReady.
                configAndAlter("");
            }
        });
        editor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String s) {
                // At 1000 or more the toast shows and the counter keeps its last value below 1000;
                // the editor content itself is not trimmed.
                if (s.length() >= 1000) {
                    ToastUtil.show("内容不能超过1000个");
                    return;
                }
                textLength.setText(s.length() + "/1000");
            }
        });

    }

    @Override
    protected void onPhotoPathReady(String path, String cbTag) {
        super.onPhotoPathReady(path, cbTag);
        List<String> url = new ArrayList<>();
        // Only the path is uploaded; cbTag is not used here.
        url.add(path);
        showLoadingDialog();
        // The single picked path is sent as a one-element list; the result comes back through
        // getUrlList or getUrlError.
        presenter.uploadImages(url);
    }

    @Override
    public void getUrlList(List<String> urls) {
        dismissDialog();
        // Only the first URL is used, so the list must not be empty.
        String url = urls.get(0);
        editor.insertImage(url, "");
    }

    @Override
    public void getUrlError() {
        dismissDialog();
    }
    /**
     * Returns false for the base class's crop setting.
     */
    @Override
    protected boolean needsCrop() {
        return false;
    }
}
