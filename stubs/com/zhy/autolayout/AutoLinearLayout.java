// Stand-in for the AutoLayout library's AutoLinearLayout (com.zhy.autolayout), which can't be had
// here. It lays out exactly as LinearLayout does: sizes in the layouts are taken as written.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context) {
        super(context);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
