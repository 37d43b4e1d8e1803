/*
 * Static helpers that convert between unix seconds sent as strings, milliseconds and display text.
 * Formatting uses Locale.CHINA and the device's default time zone. Parsing never throws out of
 * these methods; bad input becomes a default such as "00:00", null, false or "" depending on the
 * method.
 */
package com.lannovia.recordinterest_teacher.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and durations as the screens show them. Server times are unix seconds sent as strings.
 */
public class DateUtil {

    /**
     * The current unix time in seconds, sent with every request as "timestamp".
     */
    public static String getCurrentDate() {
        // Integer division drops the milliseconds, so 1500 ms gives "1".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Seconds as "mm:ss", e.g. "75" gives "01:15". Null, empty or non-numeric text gives "00:00".
     */
    public static String secondToMinite(String second) {
        if (TextUtils.isEmpty(second)) {
            return secondToMinite(0);
        }
        try {
            // Parsed as a double, then truncated, so "75.9" becomes 75 and "01:15".
            return secondToMinite((int) Double.parseDouble(second.trim()));
        } catch (NumberFormatException e) {
            return secondToMinite(0);
        }
    }

    public static String secondToMinite(int second) {
        if (second < 0) {
            second = 0;
        }
        // Minutes are not capped: 3725 seconds gives "62:05", and 100 minutes or more gives three
        // digits.
        return String.format(Locale.CHINA, "%02d:%02d", second / 60, second % 60);
    }

    /**
     * Unix seconds as text in the given pattern, e.g. ("1546300800", "yyyy-MM-dd") gives
     * "2019-01-01" in China time. Empty or non-numeric seconds give null.
     */
    public static String timestamp2Date(String seconds, String pattern) {
        if (TextUtils.isEmpty(seconds)) {
            return null;
        }
        try {
            long ms = Long.parseLong(seconds.trim()) * 1000;
            // A new formatter is made on each call because SimpleDateFormat is not thread-safe. An
            // invalid pattern throws IllegalArgumentException, which is not caught.
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(ms));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Milliseconds as "yyyy-MM-dd HH:mm", the answer time sent to the server.
     */
    public static String getDateToStringDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /**
     * True when the release time (unix seconds) is still after nowMillis.
     */
    public static boolean isLateFromNow(String seconds, long nowMillis) {
        try {
            // Catching Exception also turns a null seconds value, which fails at trim, into false.
            return Long.parseLong(seconds.trim()) * 1000 > nowMillis;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The time left from nowMillis until the release time (unix seconds), e.g. "2天3小时5分".
     * Leading zero units are left out; less than a minute gives "1分". A past or unreadable time
     * gives "".
     */
    public static String getDistanceTimeV3(String seconds, long nowMillis) {
        long left;
        try {
            left = Long.parseLong(seconds.trim()) * 1000 - nowMillis;
        } catch (Exception e) {
            return "";
        }
        if (left <= 0) {
            return "";
        }
        // Rounds up to whole minutes: 30 seconds left becomes 1 minute, "1分". Exactly 60000 ms
        // stays 1.
        long minutes = (left + 59999) / 60000;
        long day = minutes / (24 * 60);
        // Example: 2 days, 3 hours, 4 minutes and 10 seconds round up to 3065 minutes, giving day
        // 2, hour 3065/60 % 24 = 3 and minute 5, so "2天3小时5分".
        long hour = minutes / 60 % 24;
        long minute = minutes % 60;
        StringBuilder sb = new StringBuilder();
        if (day > 0) {
            sb.append(day).append("天");
        }
        // Hours are written even when zero once there are days, so 1 day and 7 minutes gives
        // "1天0小时7分".
        if (day > 0 || hour > 0) {
            sb.append(hour).append("小时");
        }
        sb.append(minute).append("分");
        return sb.toString();
    }
}
