/*
 * Turns a millisecond duration into a zero-padded hours:minutes:seconds string; leftover
 * milliseconds are dropped and hours do not wrap at 24.
 */
package com.lannovia.recordinterest_teacher.widget;

import java.util.Locale;

/**
 * 录音时长显示：毫秒转 时:分:秒，如 95000 -> "00:01:35"
 */
public class TimeFormatter {

    public static String format(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
