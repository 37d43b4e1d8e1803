/*
 * Base class for pages shown in a HeaderViewPager; each page supplies the view that is checked for
 * top position and that receives flings.
 */
package com.lannovia.recordinterest_teacher.widget.viewpager;

import android.view.View;

import com.lannovia.recordinterest_teacher.base.PayFragment;

/**
 * A page under a HeaderViewPager: the pager scrolls the page's getScrollableView while the page
 * is its current container. It extends PayFragment since pages start payments.
 */
public abstract class HeaderViewPagerFragment extends PayFragment implements ScrollableContainerHolder.ScrollableContainer {

    /**
     * Declared abstract again so that every concrete page must name its own scrolling view.
     */
    @Override
    public abstract View getScrollableView();
}
