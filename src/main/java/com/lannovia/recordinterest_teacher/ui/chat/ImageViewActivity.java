/*
 * Shows a chat image, loaded from the URL in the "path" extra, and closes on a tap.
 */
package com.lannovia.recordinterest_teacher.ui.chat;

import android.view.View;
import android.widget.ImageView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.utils.MediaUtil;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;

/**
 * 查看聊天中的图片，点击关闭
 */
public class ImageViewActivity extends BaseActivity {

    @Override
    public int initLayout() {
        return R.layout.activity_image_view;
    }

    @Override
    public void initView() {
        ImageView image = findViewById(R.id.image);
        ImageManager.loadUrlImage(image, getIntent().getStringExtra("path"));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initPresenter() {
    }

    /**
     * A tap closes through finish, which clears the shared gotoGroupChatImageDetail flag in
     * MediaUtil before the activity ends.
     */
    @Override
    public void finish() {
        MediaUtil.getInstance().gotoGroupChatImageDetail = false;
        super.finish();
    }
}
