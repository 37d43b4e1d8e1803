/*
 * Opens a TimePickerDialog in ALL mode between two bounds, moves its PickerView columns with
 * synthetic touch drags and reads back what each column shows. show builds the dialog, shows it,
 * idles the main looper so the dialog's views exist, and returns their root. nextItem moves one
 * column by one row, and selected reads a column's current text. Pressing sure passes the chosen
 * time in milliseconds to the listener, which appends it to reported.
 */
package com.lannovia.recordinterest_teacher.widget.TimePickerDialog;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.widget.PickerView;
import com.lannovia.recordinterest_teacher.widget.TimePickerDialog.data.TimeMode;
import com.lannovia.recordinterest_teacher.widget.TimePickerDialog.listener.OnTimeSelectedListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The picker offers only times inside [min, max]: a column is cut at the bound while the columns
 * before it sit on the bound's values, and "sure" reports a time inside the range.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimePickerBoundsTest {

    /**
     * Filled by the listener only when sure is pressed; each test reads the first entry.
     */
    private final List<Long> reported = new ArrayList<>();

    private static long at(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        // clear resets every field, including milliseconds, so the result is exact to the second.
        // Months are 1-based in the arguments and 0-based in Calendar, hence month - 1.
        c.clear();
        c.set(year, month - 1, day, hour, minute, second);
        return c.getTimeInMillis();
    }

    private View show(long min, long max) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TimePickerDialog dialog = new TimePickerDialog.TimePickerBuilder()
                .setListener(new OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelected(TimePickerDialog d, long millis) {
                        reported.add(millis);
                    }
                })
                .setCyclic(false).setMinMillis(min).setMaxMillis(max).setCurrentMillis(min)
                .setMode(TimeMode.ALL).setTitle("t").setTextSize(12).build();
        dialog.show(activity.getSupportFragmentManager(), "all");
        // show commits the fragment asynchronously; idling the looper runs that transaction so
        // getDialog and its views are available.
        shadowOf(Looper.getMainLooper()).idle();
        // The root is reached from a view known to be in the dialog, so findViewById can find
        // every column.
        return dialog.getDialog().findViewById(R.id.tv_timepicker_sure).getRootView();
    }

    /** One item down the wheel: a drag upwards by a bit more than one row, then a still release. */
    private static void nextItem(PickerView wheel) {
        long t = SystemClock.uptimeMillis();
        // The finger moves 40 px up. The second move repeats the same point a second later and the
        // release is at that point too, so the wheel gets no fling speed and settles on the next
        // item.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 160, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 50, 160, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 50, 160, 0));
    }

    private static String selected(View root, int id) {
        return ((PickerView) root.findViewById(id)).getCurrentSelected();
    }

    @Test
    public void columnsAreCutAtTheBoundsAndSureStaysInRange() {
        // The range crosses a year end, so the year column offers exactly two years. Seconds are
        // 30 at the lower bound and 0 at the upper.
        long min = at(2026, 12, 30, 22, 40, 30);
        long max = at(2027, 1, 2, 1, 15, 0);
        View root = show(min, max);
        // Starts on the lower bound: only December 2026, from the 30th, 22:40.
        assertEquals("2026年", selected(root, R.id.pv_timepicker_year));
        assertEquals("12月", selected(root, R.id.pv_timepicker_month));
        assertEquals("30日", selected(root, R.id.pv_timepicker_day));
        assertEquals("22时", selected(root, R.id.pv_timepicker_hour));
        assertEquals("40分", selected(root, R.id.pv_timepicker_minute));
        // Minutes below 40 are not offered at 22h of the first day: one step down gives 41.
        nextItem((PickerView) root.findViewById(R.id.pv_timepicker_minute));
        assertEquals("41分", selected(root, R.id.pv_timepicker_minute));

        // 2027: the month, day, hour and minute are pulled inside the upper bound, 2 Jan 01:15.
        nextItem((PickerView) root.findViewById(R.id.pv_timepicker_year));
        assertEquals("2027年", selected(root, R.id.pv_timepicker_year));
        assertEquals("01月", selected(root, R.id.pv_timepicker_month));
        assertEquals("02日", selected(root, R.id.pv_timepicker_day));
        assertEquals("01时", selected(root, R.id.pv_timepicker_hour));
        assertEquals("15分", selected(root, R.id.pv_timepicker_minute));
        // No year beyond the upper bound: the wheel stays on 2027.
        nextItem((PickerView) root.findViewById(R.id.pv_timepicker_year));
        assertEquals("2027年", selected(root, R.id.pv_timepicker_year));

        // The upper bound has 0 seconds, so the reported time equals max exactly.
        root.findViewById(R.id.tv_timepicker_sure).performClick();
        assertEquals(max, (long) reported.get(0));
    }

    @Test
    public void sureOnTheFirstMinuteReportsTheLowerBoundItself() {
        long min = at(2026, 12, 15, 10, 30, 45);
        // The upper bound is two hours later on the same day, so only the hour and minute columns
        // offer more than one value.
        View root = show(min, min + 2 * 60 * 60 * 1000L);
        assertEquals("10时", selected(root, R.id.pv_timepicker_hour));
        root.findViewById(R.id.tv_timepicker_sure).performClick();
        // 10:30:00 would lie before the bound, so the bound is reported.
        assertEquals(min, (long) reported.get(0));
    }
}
