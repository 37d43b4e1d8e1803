package com.lannovia.recordinterest_teacher.utils;

import java.util.Locale;

/**
 * Countdown texts.
 */
public class TimeTools {

    /**
     * Milliseconds left as "HH:mm:ss", rounded down to the second; hours are not wrapped at 24
     * (e.g. 90000 gives "00:01:30"). Zero or less gives "00:00:00".
     */
    public static String getCountTimeByLong(long millis) {
        long total = millis > 0 ? millis / 1000 : 0;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", total / 3600, total / 60 % 60, total % 60);
    }
}
