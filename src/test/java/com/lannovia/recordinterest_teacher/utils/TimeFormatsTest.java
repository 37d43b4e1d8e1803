/*
 * Checks the helpers that turn numbers into displayed times and sizes. chinaTime pins the JVM's
 * default zone to Asia/Shanghai and restore puts the old zone back, so results never depend on the
 * machine. Server times are unix seconds passed as strings, "now" is passed in as milliseconds,
 * countdowns take milliseconds, and GlideCacheUtil takes bytes. Bad input gives "00:00", null or
 * "", depending on the helper.
 */
package com.lannovia.recordinterest_teacher.utils;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The time texts the screens show: voice lengths, server times (unix seconds), countdowns,
 * chat labels and cache sizes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeFormatsTest {

    private TimeZone saved;

    @Before
    public void chinaTime() {
        // The default zone is global to the JVM, so it is saved here and restored after each test
        // to keep other tests unaffected.
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void voiceLengthsAreMinutesAndSeconds() {
        // 75 seconds becomes 1 minute 15, each padded to two digits. Both the String and int
        // overloads are covered, and null or non-numeric text gives "00:00".
        assertEquals("01:15", DateUtil.secondToMinite("75"));
        assertEquals("10:00", DateUtil.secondToMinite(600));
        assertEquals("00:00", DateUtil.secondToMinite((String) null));
        assertEquals("00:00", DateUtil.secondToMinite("abc"));
    }

    @Test
    public void serverSecondsFormatInChinaTimeAndBadOnesGiveNull() {
        // Shanghai is eight hours ahead of UTC, so this exact day-start in UTC reads 08:00.
        // getDateToStringDate takes the same instant in milliseconds, which is the seconds times
        // 1000.
        assertEquals("2019-01-01 08:00", DateUtil.timestamp2Date("1546300800", "yyyy-MM-dd HH:mm"));
        assertEquals("01月01日 08:00", DateUtil.timestamp2Date("1546300800", "MM月dd日 HH:mm"));
        // Empty or non-numeric seconds give null rather than throwing.
        assertNull(DateUtil.timestamp2Date("", "yyyy-MM-dd"));
        assertNull(DateUtil.timestamp2Date("soon", "yyyy-MM-dd"));
        assertEquals("2019-01-01 08:00", DateUtil.getDateToStringDate(1546300800000L));
    }

    @Test
    public void courseReleaseCountsDownOnlyWhileAhead() {
        long now = 1546300800000L;
        // The release lies 2 days, 3 hours and 5 minutes ahead of now, counted in seconds, which
        // is why the text reads 2天3小时5分.
        String release = String.valueOf(now / 1000 + 2 * 86400 + 3 * 3600 + 5 * 60);
        assertTrue(DateUtil.isLateFromNow(release, now));
        assertEquals("2天3小时5分", DateUtil.getDistanceTimeV3(release, now));
        // Only 20 seconds ahead still shows 1分, not an empty or zero text.
        assertEquals("1分", DateUtil.getDistanceTimeV3(String.valueOf(now / 1000 + 20), now));
        String past = String.valueOf(now / 1000 - 60);
        // A time already past is not late, and the countdown text is "" rather than negative.
        assertFalse(DateUtil.isLateFromNow(past, now));
        assertEquals("", DateUtil.getDistanceTimeV3(past, now));
    }

    @Test
    public void countdownsShowHoursMinutesSeconds() {
        // 90000 ms is 1 minute 30 seconds. The extra 999 ms in the next line are dropped, hours do
        // not wrap at 24, and a negative input clamps to all zeros.
        assertEquals("00:01:30", TimeTools.getCountTimeByLong(90000));
        assertEquals("25:02:03", TimeTools.getCountTimeByLong((25 * 3600 + 2 * 60 + 3) * 1000L + 999));
        assertEquals("00:00:00", TimeTools.getCountTimeByLong(-5));
    }

    @Test
    public void chatLabelsDependOnTheDay() {
        // Today at 00:05 in the pinned zone; the seconds and milliseconds are left as they are,
        // which the minute-level labels ignore.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 5);
        long todaySeconds = today.getTimeInMillis() / 1000;
        assertEquals("00:05", TimeUtil.getChatTimeStr(todaySeconds));
        // One day back gets the 昨天 prefix, and a time in an earlier year is shown with its full
        // date.
        assertEquals("昨天 00:05", TimeUtil.getChatTimeStr(todaySeconds - 86400));
        assertEquals("2019-01-01 08:00", TimeUtil.getChatTimeStr(1546300800L));
        Calendar earlier = (Calendar) today.clone();
        earlier.add(Calendar.DAY_OF_YEAR, -2);
        // Two days back is shown as month-day. The check is skipped when that falls in the
        // previous year, because the label would then take the full-date form.
        if (earlier.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            assertEquals(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(earlier.getTime()),
                    TimeUtil.getChatTimeStr(earlier.getTimeInMillis() / 1000));
        }
    }

    @Test
    public void cacheSizesUseTheLargestWholeUnit() {
        GlideCacheUtil util = GlideCacheUtil.getInstance();
        // Units step by 1024: 1000 bytes is under 1 KB and shows 0KB, 1536 / 1024 = 1.5 shows
        // 1.50KB, and 2 × 1024 × 1024 shows 2.00MB.
        assertEquals("0KB", util.getFormatSize(1000));
        assertEquals("1.50KB", util.getFormatSize(1536));
        assertEquals("2.00MB", util.getFormatSize(2 * 1024 * 1024));
    }
}
