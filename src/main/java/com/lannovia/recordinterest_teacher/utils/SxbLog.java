package com.lannovia.recordinterest_teacher.utils;

import android.util.Log;

/**
 * Log of the live-video helpers, filtered by a level that UserCache loads from its settings.
 */
public class SxbLog {

    /**
     * From quietest to most verbose; a message is written when its level is at or below the set one.
     */
    public enum SxbLogLevel {
        OFF, ERROR, WARN, DEBUG, INFO
    }

    private static SxbLogLevel level = SxbLogLevel.INFO;

    public static void setLogLevel(SxbLogLevel newLevel) {
        level = newLevel;
    }

    public static void w(String tag, String msg) {
        if (level.ordinal() >= SxbLogLevel.WARN.ordinal()) {
            Log.w(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (level.ordinal() >= SxbLogLevel.DEBUG.ordinal()) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (level.ordinal() >= SxbLogLevel.INFO.ordinal()) {
            Log.i(tag, msg);
        }
    }
}
