package com.lannovia.recordinterest_teacher.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Sets up the live-video log (SxbLog): all levels in a debuggable build, warnings and errors
 * otherwise. UserCache may set the level again from its saved settings.
 */
public class SxbLogImpl {

    public static void init(Context context) {
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        SxbLog.setLogLevel(debuggable ? SxbLog.SxbLogLevel.INFO : SxbLog.SxbLogLevel.WARN);
    }
}
