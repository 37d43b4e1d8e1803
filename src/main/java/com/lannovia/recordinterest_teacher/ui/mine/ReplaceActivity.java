/*
 * Shows the current avatar from the "headerUrl" extra and lets the user pick a new photo, without
 * cropping, through the base class's picker. A picked file is previewed at once and its path is
 * kept. Leaving by either the cancel icon or Back returns that path to the caller under the same
 * "headerUrl" key.
 */
package com.lannovia.recordinterest_teacher.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.PicSingleSelectActivity;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;

public class ReplaceActivity extends PicSingleSelectActivity implements View.OnClickListener {

    private Button replaceButton;
    private ImageView cancelIcon;
    private ImageView headerImage;

    /**
     * Empty until a photo is chosen; onBackPressed uses this to decide whether to send a result.
     */
    private String selectedPath = "";

    @Override
    protected boolean needsCrop() {
        return false;
    }

    @Override
    public int initLayout() {
        return R.layout.activity_replace;
    }

    @Override
    public void initView() {
        String headerUrl = getIntent().getStringExtra("headerUrl");
        cancelIcon = findViewById(R.id.replace_cancel);
        headerImage = findViewById(R.id.replace_header);
        replaceButton = findViewById(R.id.replace_btn);

        cancelIcon.setOnClickListener(this);
        replaceButton.setOnClickListener(this);

        ImageManager.loadUrlImage(headerImage, headerUrl);
        bindPhotoPicker(replaceButton, headerImage);
    }

    @Override
    protected void onPhotoPathReady(String path, String cbTag) {
        ImageManager.loadLocalImage(headerImage, path);
        // Each later pick overwrites the path, so only the last chosen photo is returned.
        selectedPath = path;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.replace_cancel) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // With no selection no result is set, so the caller gets the default RESULT_CANCELED with
        // no data.
        if (!TextUtils.isEmpty(selectedPath)) {
            Intent intent = new Intent();
            intent.putExtra("headerUrl", selectedPath);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
