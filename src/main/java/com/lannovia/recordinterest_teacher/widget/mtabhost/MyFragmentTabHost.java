/*
 * A thin subclass of the support library's FragmentTabHost that adds only its two constructors, so
 * it behaves exactly like its parent when used from layout XML.
 */
package com.lannovia.recordinterest_teacher.widget.mtabhost;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * 首页底部标签：support 库的 FragmentTabHost，每个标签对应一个 Fragment
 */
public class MyFragmentTabHost extends FragmentTabHost {

    public MyFragmentTabHost(Context context) {
        super(context);
    }

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
