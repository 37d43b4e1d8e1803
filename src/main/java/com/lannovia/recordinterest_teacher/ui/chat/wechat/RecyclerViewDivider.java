/*
 * Reserves a strip below every RecyclerView item and paints it across the list's inner width. The
 * three constructors pick what is painted: the theme's listDivider drawable at the 2px default, a
 * given drawable sized by its intrinsic height, or a solid colour paint at a given height.
 * getItemOffsets makes the gap and onDraw fills it with whichever of the drawable and the paint
 * are set. Both are painted when both exist.
 */
package com.lannovia.recordinterest_teacher.ui.chat.wechat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * <p>
 * describe: RecyclerView分割线
 */

public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    /**
     * Holds the theme attribute read by obtainStyledAttributes; index 0 of the TypedArray is
     * listDivider.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    /**
     * Used for the item gap and the painted strip. The constructors may replace it.
     */
    private int dividerHeight = 2;//分割线高度，默认为2px
    private int orientation;//列表的方向：LinearLayoutManager.VERTICAL或LinearLayoutManager.HORIZONTAL
    private Drawable divider;//分割线的Drawable
    private Paint paint;//绘制分割线的画笔

    /**
     * 默认分割线：高度为2px
     */
    public RecyclerViewDivider(Context context, int orientation) {
        // Only LinearLayoutManager's two orientation constants are accepted; any other value
        // throws.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager
                .HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;

        // The theme's list divider is loaded by every constructor, since the other two delegate
        // here first.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        // The TypedArray is recycled right after the drawable is taken from it.
        a.recycle();
    }

    /**
     * 自定义分割线
     *
     * @param context       上下文
     * @param orientation   列表方向
     * @param drawableId    分割线图片
     */
    public RecyclerViewDivider(Context context, int orientation, int drawableId) {
        this(context, orientation);
        divider = ContextCompat.getDrawable(context, drawableId);
        // The gap follows the drawable, so a 1px-high drawable gives a 1px gap. Drawable returns
        // -1 when it has no intrinsic height.
        dividerHeight = divider.getIntrinsicHeight();
    }

    /**
     * 自定义分割线
     * @param context        上下文
     * @param orientation    列表方向
     * @param dividerHeight  分割线高度
     * @param dividerColor   分割线颜色
     */
    public RecyclerViewDivider(Context context, int orientation, int dividerHeight, int
            dividerColor) {
        this(context, orientation);
        // The theme drawable from the delegated constructor is kept, so both it and this paint are
        // drawn into the same strip.
        this.dividerHeight = dividerHeight;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
            state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the bottom edge is offset, so with height 2 every item, the last included, gets a
        // 2px gap beneath it.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    //绘制横向 item 分割线
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        // The strip spans the parent's width minus its left and right padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The strip starts just past the child's bottom margin and is dividerHeight tall,
            // matching the offset reserved in getItemOffsets.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (paint != null) {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    //绘制竖向 item 分割线
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        // Mirrors drawVertical along the other axis. It draws a vertical strip of width
        // dividerHeight to the right of each child, between the parent's top and bottom padding.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (paint != null) {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }

}
