/*
 * Gives the activity's status bar a solid color while content stays laid out below it. Translucent
 * status is cleared and the window draws the bar's background itself. setStatusBarColor requires
 * API 21.
 */
package com.lannovia.recordinterest_teacher.widget.mstatusbar;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色：内容留在状态栏下方，状态栏为给定颜色
 */
public class StatusBarColor {

    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
