package com.lannovia.recordinterest_teacher.utils;

import android.util.Log;

/**
 * Start-up line of the app's log: marks where this process's log begins.
 */
public class LogUtil {

    public static void init() {
        Log.i("LogUtil", "app process " + android.os.Process.myPid() + " started");
    }
}
