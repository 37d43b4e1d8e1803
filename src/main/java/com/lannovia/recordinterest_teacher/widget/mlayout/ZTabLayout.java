/*
 * A horizontally scrolling row of text tabs built from ChannelBean items, with a short underline
 * beneath the selected tab. The tabs sit in one horizontal LinearLayout inside the scroll view.
 * select updates the selected index, recolors the texts and scrolls the chosen tab toward the
 * center, while onDraw places the underline from scrollPosition and scrollOffset. Once a ViewPager
 * is attached, tab clicks only move the pager, and its callbacks drive select and the underline's
 * slide.
 */
package com.lannovia.recordinterest_teacher.widget.mlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可横向滚动的标签栏：每个 ChannelBean 一个标签，选中标签为主题色并带下划线，与 ViewPager 联动
 */
public class ZTabLayout extends HorizontalScrollView {
    /**
     * The scroll view's only child. A tab's child index equals its index in dataList.
     */
    private final LinearLayout tabStrip;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private List<ChannelBean> dataList = new ArrayList<>();
    private ViewPager viewPager;
    private int selectedPosition;
    /**
     * The tab the underline is leaving during a pager drag; scrollOffset is the fraction, from 0
     * to 1, of the way toward the next tab.
     */
    private int scrollPosition;
    private float scrollOffset;

    public ZTabLayout(Context context) {
        this(context, null);
    }

    public ZTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        setHorizontalScrollBarEnabled(false);
        // Stretches a strip narrower than the bar to the full width, which ZTabLayoutDIY's
        // weighted tabs rely on.
        setFillViewport(true);
        // Without this the scroll view skips onDraw and the underline never appears.
        setWillNotDraw(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // The underline uses the same color as the selected tab's text.
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.color_main_e36b61));
    }

    public void setDataList(List<ChannelBean> list) {
        // The list is kept rather than copied; notifyTabsChanged rereads the titles from it.
        dataList = list;
        tabStrip.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int padding = (int) (15 * density);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        // With a pager attached, the selection arrives through onPageSelected
                        // instead of being applied here.
                        viewPager.setCurrentItem(position);
                    } else {
                        select(position);
                    }
                }
            });
            // createTabParams is the hook that decides tab widths; ZTabLayoutDIY overrides it.
            tabStrip.addView(tab, createTabParams());
        }
        // Keeps the previous selection while it is still in range: a selection of 4 with a new
        // list of three becomes 2, and an empty list gives 0.
        selectedPosition = Math.min(selectedPosition, Math.max(0, list.size() - 1));
        scrollPosition = selectedPosition;
        notifyTabsChanged();
    }

    public void setupWithViewPager(ViewPager pager) {
        this.viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                scrollPosition = position;
                // As a page is dragged, the offset grows from 0 toward 1 and the underline slides
                // toward tab position + 1.
                scrollOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Syncs the tabs with the pager's current page immediately.
        select(pager.getCurrentItem());
    }

    /**
     * 标题有变化（如评论数）后刷新各标签文字
     */
    public void notifyTabsChanged() {
        // Bounded by both counts, so the loop never reads past either the views or the data.
        for (int i = 0; i < tabStrip.getChildCount() && i < dataList.size(); i++) {
            TextView tab = (TextView) tabStrip.getChildAt(i);
            tab.setText(dataList.get(i).getTabName());
            tab.setTextColor(ContextCompat.getColor(getContext(), i == selectedPosition ? R.color.color_main_e36b61 : R.color.color_333333));
        }
        invalidate();
    }

    /**
     * 标签的布局参数：按文字宽度排开
     */
    protected LinearLayout.LayoutParams createTabParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * The position is not range-checked. getChildAt returns null outside the strip, and in that
     * case no scroll is posted.
     */
    private void select(int position) {
        selectedPosition = position;
        scrollPosition = position;
        scrollOffset = 0;
        notifyTabsChanged();
        final View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // Posted so the tab's left edge and width come from a finished layout, for example
            // right after setDataList.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centers the tab: a tab at left 400 with width 100 in a 360-wide bar scrolls
                    // to 270, placing it on screen from 130 to 230.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabStrip.getChildAt(scrollPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabStrip.getChildAt(scrollPosition + 1);
        if (next != null && scrollOffset > 0) {
            // Interpolates both edges: at offset 0.5 between a tab spanning 0–100 and one spanning
            // 100–300, the span is 50–200.
            left += (next.getLeft() - left) * scrollOffset;
            right += (next.getRight() - right) * scrollOffset;
        }
        // The underline is a fixed 20dp-wide, 3dp-tall bar centered under the tab and drawn in
        // content coordinates, so it scrolls with the tabs.
        float width = 20 * density;
        float center = (left + right) / 2;
        canvas.drawRect(center - width / 2, getHeight() - 3 * density, center + width / 2, getHeight(), indicatorPaint);
    }
}
