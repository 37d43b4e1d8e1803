/*
 * Shows a local image picked for sending and returns it to the caller with a flag saying whether
 * to send the original. The path arrives in the "path" extra and goes back unchanged in the
 * result, together with "isOri".
 */
package com.lannovia.recordinterest_teacher.ui.chat;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;

/**
 * 发送前预览图片：可选“原图”，点发送把图片路径交回
 */
public class ImagePreviewActivity extends BaseActivity {

    private String path;
    private CheckBox isOri;

    @Override
    public int initLayout() {
        return R.layout.activity_image_preview;
    }

    @Override
    public void initView() {
        showTitleView("预览");
        path = getIntent().getStringExtra("path");
        // The path is a local file, so it is loaded with the local-image loader rather than by
        // URL.
        ImageManager.loadLocalImage((ImageView) findViewById(R.id.image), path);
        isOri = findViewById(R.id.isOri);
        TextView send = findViewById(R.id.btn_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the send button sets RESULT_OK. Leaving by back gives the caller the
                // default cancelled result, so the image is not sent.
                setResult(RESULT_OK, new Intent().putExtra("path", path).putExtra("isOri", isOri.isChecked()));
                finish();
            }
        });
    }

    @Override
    public void initPresenter() {
    }
}
