/*
 * Shows a splash screen for 500 ms and then opens the guide on a first launch or the main screen
 * otherwise, leaving the splash behind.
 */
package com.lannovia.recordinterest_teacher.ui.other;

import android.content.Intent;
import android.os.Handler;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.ui.MainActivity;
import com.lannovia.recordinterest_teacher.utils.SpUtil;

public class SplashActivity extends BaseActivity {

    private Handler handler;

    @Override
    public int initLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public void initPresenter() {

    }
    @Override
    public void initView() {
        hideTitleView();
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The flag defaults to true, so when nothing has been stored under "guide" the
                // guide screen opens.
                boolean isFirst = SpUtil.getBoolean("guide", "isFirstEnter", true);
                if (isFirst) {
                    startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                } else {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    handler = null;
                }
                // Runs after the next screen is started, so back from that screen does not return
                // to the splash.
                onBackPressed();
            }
        }, 500);
    }
}
