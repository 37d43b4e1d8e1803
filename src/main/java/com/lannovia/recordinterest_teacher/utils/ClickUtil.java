/*
 * Treats a click within 1000 ms of the previous call as a double click, keeping one static time
 * shared by every caller.
 */
package com.lannovia.recordinterest_teacher.utils;

/**
 * 点击事件
 */
public class ClickUtil {
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (lastClickTime > 0 && (time - lastClickTime < 1000)) {
            lastClickTime = time;
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
