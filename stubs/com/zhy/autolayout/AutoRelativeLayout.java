// Stand-in for the AutoLayout library's AutoRelativeLayout (com.zhy.autolayout), which can't be
// had here. It lays out exactly as RelativeLayout does: sizes in the layouts are taken as written.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {

    public AutoRelativeLayout(Context context) {
        super(context);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
