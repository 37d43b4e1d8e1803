/*
 * Lays out a header above the tabs and pager, and decides gesture by gesture whether a vertical
 * drag moves the header or the current page's scrolling view. dispatchTouchEvent sees every event
 * before the children do and scrolls this layout itself through the clamped scrollTo. When it
 * takes a drag over from the children or gives one back, it sends them a synthetic cancel or down.
 * A fast release becomes a Scroller fling that computeScroll plays out frame by frame, passing any
 * leftover speed to the page through ScrollableContainerHolder. Until onMeasure has set maxY,
 * every scroll is pinned to 0.
 */
package com.lannovia.recordinterest_teacher.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 头部可收起的纵向布局：第一个子控件是头部，其下为标签和 ViewPager。
 * 上滑先收起头部（最多收到只剩 topOffset），收起后由当前页的列表接着滚动；
 * 下滑时列表回到顶部后再展开头部。
 */
public class HeaderViewPager extends LinearLayout {
    /**
     * isTop and fling answer for whichever container was set last, so it needs updating whenever
     * the visible page changes.
     */
    private final ScrollableContainerHolder holder = new ScrollableContainerHolder();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private OnScrollListener onScrollListener;
    private int topOffset;
    /**
     * Scroll range of this layout, from 0 to maxY: the header height minus topOffset, never
     * negative.
     */
    private int maxY;
    /**
     * downX and downY mark where the gesture began, for the slop test; lastY is the previous
     * event's y, for the per-event delta.
     */
    private float downX, downY, lastY;
    private boolean dragging;
    private boolean headerMoved;      //本次手势里头部是否移动过
    /**
     * Scroller position at the previous computeScroll, so each frame scrolls only by the
     * difference.
     */
    private int lastScrollerY;

    public interface OnScrollListener {
        /**
         * @param currentY 头部已收起的距离
         * @param maxY     头部最多能收起的距离
         */
        void onScroll(int currentY, int maxY);
    }

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setCurrentScrollableContainer(ScrollableContainerHolder.ScrollableContainer container) {
        holder.setCurrentScrollableContainer(container);
    }

    /**
     * 头部收起后仍留在顶部的高度（如标题栏高度）
     */
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        // maxY depends on topOffset and is recomputed only in onMeasure, so a new layout is needed
        // before the change takes effect.
        requestLayout();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            // The header is measured with an unspecified height so it reports its full natural
            // height. Example: a 600 px header with topOffset 150 gives maxY 450; if the parent
            // offers 1200 px, this layout becomes exactly 1650 px tall.
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            maxY = Math.max(0, header.getMeasuredHeight() - topOffset);
            // 整体比可见区域高出 maxY，头部收起后下方内容正好占满可见区域
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // When maxY shrinks, because the header got shorter or topOffset grew, an earlier scroll
        // may lie past the new end, so it is pulled back.
        if (getScrollY() > maxY) {
            scrollTo(0, maxY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Handling this in dispatchTouchEvent rather than in onInterceptTouchEvent lets this
        // layout see every move, even after a child list has claimed the gesture.
        float x = ev.getX(), y = ev.getY();
        // The tracker is obtained lazily and recycled on up or cancel, so each gesture starts with
        // an empty one.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastY = y;
                dragging = false;
                headerMoved = false;
                // A new touch stops any running header fling, so a finger can catch the header
                // mid-motion.
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive dy means the finger moved up, which raises scrollY and collapses the
                // header.
                float dy = lastY - y;
                lastY = y;
                // A drag starts only once the finger has passed the slop and moved more vertically
                // than sideways, so taps and horizontal swipes reach the children untouched.
                if (!dragging && Math.abs(y - downY) > touchSlop && Math.abs(y - downY) > Math.abs(x - downX)) {
                    dragging = true;
                }
                // 头部未完全收起，或列表已在顶部且向下拉：由头部消费这次移动
                if (dragging && (getScrollY() < maxY || (dy < 0 && holder.isTop()))) {
                    int before = getScrollY();
                    // scrollBy goes through the clamped scrollTo, so at 0 or maxY the position
                    // stays the same; the comparison below detects that boundary.
                    scrollBy(0, (int) dy);
                    if (getScrollY() != before) {
                        if (!headerMoved) {
                            headerMoved = true;
                            // On the first move the header takes, the children get a cancel so a
                            // list drops its own drag or press; the move itself is consumed.
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                        return true;
                    }
                    if (headerMoved) {
                        // 头部已到边界，余下的移动从新的按下开始交给列表
                        headerMoved = false;
                        // The synthetic down carries this event's position, so the child's drag
                        // starts here rather than jumping by the distance the header already
                        // absorbed; the move then falls through to super below.
                        MotionEvent down = MotionEvent.obtain(ev);
                        down.setAction(MotionEvent.ACTION_DOWN);
                        super.dispatchTouchEvent(down);
                        down.recycle();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second, capped at the system maximum, and negated so that
                // a positive value means collapsing, as with dy.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) -velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // If the header took this gesture, the children have already had a cancel, so the
                // up is consumed; a release slower than the minimum fling velocity leaves the
                // header where it is.
                if (headerMoved) {
                    if (Math.abs(velocityY) > minFlingVelocity) {
                        lastScrollerY = getScrollY();
                        // The bounds are left wide open; computeScroll and the scrollTo clamp
                        // decide where the fling ends. Example: from scrollY 200 with maxY 450, an
                        // upward release scrolls the header to 450, and the remaining speed then
                        // goes to the list.
                        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                        postInvalidateOnAnimation();
                    }
                    headerMoved = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int currY = scroller.getCurrY();
        // Frames move by their difference from the last frame instead of jumping to currY, which
        // keeps scrollY in step with the fling even though scrollTo clamps it.
        int dy = currY - lastScrollerY;
        lastScrollerY = currY;
        if (dy > 0 && getScrollY() >= maxY) {
            // 头部已收起，剩余速度交给列表
            holder.fling((int) scroller.getCurrVelocity());
            scroller.abortAnimation();
            return;
        }
        // Moving down with the header fully open leaves nothing to scroll, so the fling ends.
        if (dy < 0 && getScrollY() <= 0) {
            scroller.abortAnimation();
            return;
        }
        scrollBy(0, dy);
        postInvalidateOnAnimation();
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll is clamped to 0..maxY, including scrollBy and fling frames; with maxY 450,
        // a request for 500 lands at 450 and one for -20 lands at 0.
        super.scrollTo(x, Math.max(0, Math.min(y, maxY)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Reports the collapsed distance and the range, for example 225 of 450 when the header is
        // half collapsed.
        if (onScrollListener != null) {
            onScrollListener.onScroll(t, maxY);
        }
    }
}
