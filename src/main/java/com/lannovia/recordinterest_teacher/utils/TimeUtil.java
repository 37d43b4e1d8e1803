package com.lannovia.recordinterest_teacher.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time labels of chat messages.
 */
public class TimeUtil {

    /**
     * A message time in unix seconds as a chat label: "HH:mm" today, "昨天 HH:mm" yesterday,
     * "MM-dd HH:mm" earlier this year and "yyyy-MM-dd HH:mm" before that.
     */
    public static String getChatTimeStr(long timeStamp) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeStamp * 1000);
        String pattern;
        if (sameDay(now, time)) {
            pattern = "HH:mm";
        } else {
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DAY_OF_YEAR, -1);
            if (sameDay(yesterday, time)) {
                pattern = "昨天 HH:mm";
            } else if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
                pattern = "MM-dd HH:mm";
            } else {
                pattern = "yyyy-MM-dd HH:mm";
            }
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeStamp * 1000));
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
