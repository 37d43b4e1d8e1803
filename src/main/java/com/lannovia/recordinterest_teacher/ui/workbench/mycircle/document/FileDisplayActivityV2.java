/*
 * Document screen. actionStart packs the URL, name, size and type into the intent. initView shows
 * the name as title and label, plus the type and a formatted size. The open button hands the URL
 * to another app through ACTION_VIEW, with the MIME type taken from the type string. fileUrl and
 * fileType live in fields because the click listener reads them later.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.mycircle.document;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;

/**
 * 文档页：显示调用方传入的文档（名称、类型、大小），“打开文档”交给能查看该类型的应用。
 */
public class FileDisplayActivityV2 extends BaseActivity {

    private String fileUrl;
    private String fileType;

    public static void actionStart(Context context, String fileUrl, String fileName, String fileSize, String fileType) {
        Intent intent = new Intent(context, FileDisplayActivityV2.class);
        intent.putExtra("fileUrl", fileUrl);
        intent.putExtra("fileName", fileName);
        intent.putExtra("fileSize", fileSize);
        intent.putExtra("fileType", fileType);
        // Adapters may hand the application context
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_file_display;
    }

    @Override
    public void initView() {
        fileUrl = getIntent().getStringExtra("fileUrl");
        fileType = getIntent().getStringExtra("fileType");
        String fileName = getIntent().getStringExtra("fileName");
        showTitleView(fileName);
        TextView nameText = findViewById(R.id.tv_document_name);
        nameText.setText(fileName);
        TextView infoText = findViewById(R.id.tv_document_size);
        // Type and size are joined by two spaces, for example "pdf  2MB". An unreadable size
        // leaves only the type and the spaces.
        infoText.setText(fileType + "  " + formatSize(getIntent().getStringExtra("fileSize")));
        findViewById(R.id.btn_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty URL is rejected before any intent is built.
                if (TextUtils.isEmpty(fileUrl)) {
                    ToastUtil.show("文档不存在");
                    return;
                }
                Intent view = new Intent(Intent.ACTION_VIEW);
                // MimeTypeMap expects an extension without a dot, so "pdf" maps to
                // "application/pdf". An unknown extension gives a null type.
                view.setDataAndType(Uri.parse(fileUrl), MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileType));
                // Checking for a handling app first avoids an ActivityNotFoundException from
                // startActivity when no installed app takes this URL and type.
                if (view.resolveActivity(getPackageManager()) == null) {
                    ToastUtil.show("没有可以打开该文档的应用");
                } else {
                    startActivity(view);
                }
            }
        });
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Same units as the document list: 1536 gives "1KB".
     */
    private String formatSize(String fileSize) {
        // isDigitsOnly rejects signs and decimal points, so "-1" or "1.5" give "".
        if (TextUtils.isEmpty(fileSize) || !TextUtils.isDigitsOnly(fileSize)) {
            return "";
        }
        long size = Long.parseLong(fileSize);
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // Integer division truncates: 1536/1024 = 1 gives "1KB", and 1048575 gives "1023KB".
            return size / 1024 + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            // The constant 1024*1024*1024 = 1073741824 still fits in an int, so these comparisons
            // do not overflow.
            return size / (1024 * 1024) + "MB";
        }
        // Anything from 1 GiB up is shown in whole GB; 3221225472 gives "3GB".
        return size / (1024 * 1024 * 1024) + "GB";
    }
}
