/*
 * Colors the status bar the same way as StatusBarColor, but also sets layout flags that extend
 * content under the bar, so with the default transparent color the content shows through.
 * Layout-stable keeps the insets reported as if the bars were visible.
 */
package com.lannovia.recordinterest_teacher.widget.mstatusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：内容延伸到状态栏下面，状态栏为给定颜色（默认透明）
 */
public class StatusBarTint {

    public static void setTint(Activity activity) {
        setTint(activity, Color.TRANSPARENT);
    }

    public static void setTint(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(color);
    }
}
