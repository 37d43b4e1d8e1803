/*
 * Keeps the current page's container and answers two questions for HeaderViewPager about that
 * page's scrolling view: whether it can still scroll up, and how to fling it. Both methods look
 * the view up again on each call.
 */
package com.lannovia.recordinterest_teacher.widget.viewpager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * HeaderViewPager 当前页的可滚动控件：判断它是否已滚到顶部，并把剩余的甩动速度交给它
 */
public class ScrollableContainerHolder {
    /**
     * Null until a page is set; while it is null, isTop answers true and fling does nothing.
     */
    private ScrollableContainer container;

    /**
     * 页面（HeaderViewPagerFragment）提供自己的可滚动控件
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    void setCurrentScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    private View getScrollableView() {
        return container == null ? null : container.getScrollableView();
    }

    /**
     * 没有可滚动控件或它已在顶部
     */
    boolean isTop() {
        View view = getScrollableView();
        // canScrollVertically(-1) is false when the content sits at its top, so the header may
        // expand; with no view at all, the header is always free to expand.
        return view == null || !view.canScrollVertically(-1);
    }

    /**
     * 头部收起后继续向上甩动，交给列表按速度滚动
     */
    void fling(int velocityY) {
        View view = getScrollableView();
        // Each supported view type has its own fling call; a view of any other type ignores the
        // fling.
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, velocityY);
        } else if (view instanceof AbsListView) {
            ((AbsListView) view).fling(velocityY);
        } else if (view instanceof ScrollView) {
            ((ScrollView) view).fling(velocityY);
        } else if (view instanceof WebView) {
            ((WebView) view).flingScroll(0, velocityY);
        }
    }
}
