/*
 * Builds a HeaderViewPager with a 300 px header over a list that fills the rest, measures and lays
 * it out at 480×800, and drives it with vertical drags. getScrollY is how far the header has
 * collapsed. It is capped at the header height minus the top offset, and onScroll reports both the
 * current value and the cap. listScrolled steers the list's canScrollVertically, to act as a list
 * that is or is not at its top.
 */
package com.lannovia.recordinterest_teacher.widget.viewpager;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * Dragging up collapses the header down to the top offset, and dragging down expands it only once
 * the current page's list is back at its top.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HeaderViewPagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The last values passed to onScroll: [0] is the current scroll and [1] is the maximum.
     */
    private final int[] lastScroll = new int[2];
    private boolean listScrolled;

    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        // The move comes in two halves and then holds still for seconds before the release, so the
        // scroll equals the drag distance with no fling added.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 400 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 400 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, 50, 400 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 50, 400 + dy, 0));
    }

    @Test
    public void headerCollapsesToTheOffsetAndReturnsOnlyFromTheListTop() {
        HeaderViewPager pager = new HeaderViewPager(context);
        pager.addView(new View(context), new LinearLayout.LayoutParams(480, 300));
        final View list = new View(context) {
            @Override
            public boolean canScrollVertically(int direction) {
                // Only the upward direction (negative) can ever scroll, and only while
                // listScrolled is true. A downward drag should expand the header only when this
                // returns false.
                return direction < 0 && listScrolled;
            }
        };
        pager.addView(list, new LinearLayout.LayoutParams(480, LinearLayout.LayoutParams.MATCH_PARENT));
        pager.setTopOffset(100);
        pager.setCurrentScrollableContainer(new ScrollableContainerHolder.ScrollableContainer() {
            @Override
            public View getScrollableView() {
                return list;
            }
        });
        pager.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                lastScroll[0] = currentY;
                lastScroll[1] = maxY;
            }
        });
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 800);

        // A 120 px drag upwards collapses the header by 120 px.
        drag(pager, -120);
        assertEquals(120, pager.getScrollY());
        // Another 300 px would reach 420, but the scroll is capped at 300 − 100 = 200.
        drag(pager, -300);
        // 300 px header minus the 100 px offset.
        assertEquals(200, pager.getScrollY());
        assertEquals(200, lastScroll[0]);
        assertEquals(200, lastScroll[1]);

        listScrolled = true;
        // With the list scrolled away from its top, the downward drag must leave the header
        // collapsed at 200.
        drag(pager, 150);
        assertEquals(200, pager.getScrollY());
        listScrolled = false;
        // With the list at its top, 150 px down expands the header from 200 to 50.
        drag(pager, 150);
        assertEquals(50, pager.getScrollY());
    }
}
