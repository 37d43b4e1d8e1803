/*
 * A ViewPager whose height follows the current page. Pages register their root views by position,
 * and onMeasure measures the current item's registered view with unlimited height, then forces the
 * pager to exactly that height. Every page change and every registration requests a new layout.
 */
package com.lannovia.recordinterest_teacher.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 高度随当前页变化的 ViewPager：各页把自己的根布局登记进来，测量时取当前页的高度
 */
public class CustomViewpager extends ViewPager {
    /**
     * Keyed by page position; registering again for the same position replaces the earlier view.
     */
    private final Map<Integer, View> pageViews = new HashMap<>();

    public CustomViewpager(Context context) {
        this(context, null);
    }

    public CustomViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                requestLayout();
            }
        });
    }

    public void setViewForPosition(View view, int position) {
        pageViews.put(position, view);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View page = pageViews.get(getCurrentItem());
        if (page != null) {
            // An unspecified height lets the page report its full content height. With no view
            // registered, the parent's height spec is used unchanged.
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(page.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
