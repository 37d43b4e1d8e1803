/*
 * The same tab bar, except that each tab gets zero width and weight 1. Since the strip is
 * stretched to the bar's width, the tabs split the row equally.
 */
package com.lannovia.recordinterest_teacher.widget.mlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 等分宽度的标签栏：各标签平分整行，不滚动
 */
public class ZTabLayoutDIY extends ZTabLayout {

    public ZTabLayoutDIY(Context context) {
        super(context);
    }

    public ZTabLayoutDIY(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZTabLayoutDIY(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected LinearLayout.LayoutParams createTabParams() {
        return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
    }
}
