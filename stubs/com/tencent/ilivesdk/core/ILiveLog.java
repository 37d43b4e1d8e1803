/*
 * Stand-in for Tencent iLive SDK's ILiveLog (live video service, com.tencent.ilivesdk), which can't
 * be had here: the SDK's log, written to logcat while printing is on.
 */
package com.tencent.ilivesdk.core;

import android.util.Log;

public class ILiveLog {

    private static volatile boolean logPrint = true;

    public static void setLogPrint(boolean print) {
        logPrint = print;
    }

    public static void d(String tag, String msg) {
        if (logPrint) {
            Log.d(tag, msg);
        }
    }
}
