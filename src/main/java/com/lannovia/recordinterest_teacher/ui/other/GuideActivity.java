/*
 * First-launch guide with a single start button. Pressing it records that the guide has been seen,
 * opens MainActivity and finishes this screen.
 */
package com.lannovia.recordinterest_teacher.ui.other;

import android.content.Intent;
import android.view.View;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.ui.MainActivity;
import com.lannovia.recordinterest_teacher.utils.SpUtil;

/**
 * 首次进入的引导页，点击进入后不再显示
 */
public class GuideActivity extends BaseActivity {

    @Override
    public int initLayout() {
        return R.layout.activity_guide;
    }

    @Override
    public void initView() {
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written before navigating; false under "isFirstEnter" in the "guide" file marks
                // the guide as seen.
                SpUtil.putBoolean("guide", "isFirstEnter", false);
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                // Finishing removes the guide from the back stack, so Back from MainActivity does
                // not return here.
                finish();
            }
        });
    }

    @Override
    public void initPresenter() {

    }
}
