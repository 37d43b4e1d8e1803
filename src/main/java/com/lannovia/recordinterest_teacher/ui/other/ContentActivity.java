/*
 * Read-only rich-text page. It shows the HTML passed as "info" under the title 简介. When that extra
 * is missing or empty, it builds a short About page from the app name and the installed version
 * name. The editor is styled and made non-editable before any content is set.
 */
package com.lannovia.recordinterest_teacher.ui.other;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;

import jp.wasabeef.richeditor.RichEditor;

/**
 * 图文内容页：显示传入的 "info" HTML（圈子介绍）；没有 "info" 时是关于页面，显示应用名称和版本。
 */
public class ContentActivity extends BaseActivity {

    private RichEditor editor;

    @Override
    public int initLayout() {
        return R.layout.activity_content;
    }

    @Override
    public void initView() {
        editor = findViewById(R.id.editor);
        editor.setEditorFontSize(15);
        editor.setPadding(15, 0, 15, 0);
        editor.setEditorFontColor(getResources().getColor(R.color.color_696969));
        // Display only: the user cannot type into the content.
        editor.setInputEnabled(false);

        String info = getIntent().getStringExtra("info");
        if (!TextUtils.isEmpty(info)) {
            showTitleView("简介");
            editor.setHtml(info);
        } else {
            showTitleView("关于我们");
            String version = "";
            try {
                // If the app's own package lookup fails, version stays empty and the page shows
                // "版本 " with no number.
                version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            editor.setHtml("<h3>" + getString(R.string.app_name) + "</h3><p>版本 " + version + "</p>");
        }
    }

    @Override
    public void initPresenter() {

    }
}
