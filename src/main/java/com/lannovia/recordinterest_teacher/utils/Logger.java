package com.lannovia.recordinterest_teacher.utils;

import android.content.Context;
import android.util.Log;

import com.lannovia.recordinterest_teacher.global.AppConstants;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 日志工具: error lines go to logcat and, once initLogger has opened it, to a log file in the
 * app's external files directory. Also the app's null-or-empty test.
 */
public class Logger {

    private static final String TAG = "Logger";
    private static File logFile;

    /**
     * Whether this build writes the log file (debug builds only).
     */
    public static boolean initOpenFlag() {
        return AppConstants.IS_DEBUG;
    }

    /**
     * Opens the log file; needs the storage permission on devices that ask for it.
     */
    public static synchronized void initLogger(Context context) {
        File dir = context.getExternalFilesDir("log");
        if (dir != null && (dir.exists() || dir.mkdirs())) {
            logFile = new File(dir, "log.txt");
        }
    }

    /**
     * Logs an uncaught exception, then hands it to the handler that was installed before.
     */
    public static void catchUncaughtException(Context context) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                StringWriter trace = new StringWriter();
                ex.printStackTrace(new PrintWriter(trace));
                e(TAG, "uncaught in " + thread.getName() + ": " + trace);
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        writeToFile(tag, msg);
    }

    /**
     * True for null, an empty string, and an empty collection, map or array; false for any other
     * object.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        return false;
    }

    private static synchronized void writeToFile(String tag, String msg) {
        if (logFile == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(time + " " + tag + ": " + msg + "\n");
        } catch (IOException ex) {
            Log.w(TAG, "log file not written: " + ex);
        }
    }
}
