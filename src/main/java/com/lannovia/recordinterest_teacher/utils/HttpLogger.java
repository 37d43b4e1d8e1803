/*
 * Passes each OkHttp logging-interceptor line to logcat at debug level under the tag HttpLogger.
 */
package com.lannovia.recordinterest_teacher.utils;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 网络请求日志
 */
public class HttpLogger implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        Log.d("HttpLogger", message);
    }
}
