/*
 * ScrollView that forwards every change of its scroll position to one listener, together with the
 * new and old offsets, so a caller can react to the position as it changes.
 */
package com.lannovia.recordinterest_teacher.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的 ScrollView（用于标题栏随滚动渐变）
 */
public class MyScrollViewOfAllTop extends ScrollView {
    private ScrollListener scrollListener;

    public interface ScrollListener {
        void onScrollChanged(MyScrollViewOfAllTop scrollView, int x, int y, int oldx, int oldy);
    }

    public MyScrollViewOfAllTop(Context context) {
        super(context);
    }

    public MyScrollViewOfAllTop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollViewOfAllTop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Holds a single listener: a later call replaces the earlier one, and null stops the reports.
     */
    public void setScrollViewListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // super runs first so the view finishes its own handling before the listener is told; the
        // view passes itself, so one listener can serve several scroll views.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
