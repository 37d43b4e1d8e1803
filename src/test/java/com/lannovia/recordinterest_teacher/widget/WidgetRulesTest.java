/*
 * Checks small widgets on their own. TimeFormatter turns milliseconds into hh:mm:ss, and
 * PraiseListView builds the likers line from names and a total. PickerView moves its choice by
 * drags and reports only real changes, and FlowLayout starts a new row when a child no longer fits
 * the width. drag sends a down, two moves to the same point and an up, so every gesture ends with
 * no speed and no fling.
 */
package com.lannovia.recordinterest_teacher.widget;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lannovia.recordinterest_teacher.widget.viewpager.FlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * What the small widgets show: recording time, the likers line, the wheel picker's choice and the
 * wrapping of search-history labels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WidgetRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void recordingTimeIsHoursMinutesSeconds() {
        assertEquals("00:00:00", TimeFormatter.format(0));
        // 95400 ms is 95 seconds plus 400 ms, which are dropped, giving 1:35. The last line shows
        // hours are not wrapped at 24.
        assertEquals("00:01:35", TimeFormatter.format(95400));
        assertEquals("00:30:00", TimeFormatter.format(1800000));
        assertEquals("25:00:00", TimeFormatter.format(25 * 3600 * 1000L));
    }

    @Test
    public void likersLineNamesThePeopleAndTheTotalWhenMore() {
        PraiseListView view = new PraiseListView(context);
        // When the total exceeds the names given, the names are joined with 、 and 等5人 is appended.
        // When the total equals the number of names, the name stands alone.
        view.setData(Arrays.asList("张三", "李四"), 5);
        assertEquals("张三、李四等5人", view.getText().toString());
        view.setData(Arrays.asList("张三"), 1);
        assertEquals("张三", view.getText().toString());
    }

    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 300 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 50, 300 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 50, 300 + dy, 0));
    }

    @Test
    public void pickerReportsTheNewChoiceAndStopsAtItsEnds() {
        PickerView picker = new PickerView(context);
        new FrameLayout(context).addView(picker);
        final List<String> selections = new ArrayList<>();
        picker.setData(Arrays.asList("10", "20", "30", "40"));
        picker.setSelected(2);
        // The listener is attached after the first setSelected, so selections holds only the
        // choices made by dragging.
        picker.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                selections.add(text);
            }
        });
        // Rows are 32 px at this density: a 70 px drag downwards brings two rows up.
        drag(picker, 70);
        assertEquals("10", picker.getCurrentSelected());
        // Further down there is nothing: the choice stays and nothing is reported.
        drag(picker, 70);
        // A 500 px upward drag runs past the last item, and the wheel stops on "40" rather than
        // wrapping. The second downward drag changed nothing and reported nothing, which leaves
        // exactly two entries.
        drag(picker, -500);
        assertEquals("40", picker.getCurrentSelected());
        assertEquals(Arrays.asList("10", "40"), selections);
    }

    @Test
    public void flowLayoutWrapsLabelsThatDoNotFit() {
        FlowLayout flow = new FlowLayout(context);
        for (int i = 0; i < 3; i++) {
            View label = new View(context);
            label.setMinimumWidth(40);
            label.setMinimumHeight(20);
            flow.addView(label, new ViewGroup.MarginLayoutParams(40, 20));
        }
        // The width is exactly 100 and the height is unbounded. Two 40 px labels fit in 80, but a
        // third would need 120, so it starts a new row at left 0 and top 20. That gives two 20 px
        // rows, a height of 40, and no margins are involved.
        flow.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 100, flow.getMeasuredHeight());
        assertEquals(40, flow.getMeasuredHeight());
        assertEquals(40, flow.getChildAt(1).getLeft());
        assertEquals(0, flow.getChildAt(2).getLeft());
        assertEquals(20, flow.getChildAt(2).getTop());
    }
}
