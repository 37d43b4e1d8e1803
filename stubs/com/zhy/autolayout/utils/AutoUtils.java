// Stand-in for the AutoLayout library's AutoUtils (com.zhy.autolayout), which can't be had here.
package com.zhy.autolayout.utils;

import android.view.View;

/**
 * Unlike the library's autoSize, which rescales a view's sizes to the screen, this one leaves the
 * view unchanged.
 */
public class AutoUtils {

    /**
     * The stand-in layouts never rescale their children (AutoLinearLayout and AutoRelativeLayout
     * lay out as their plain parents), so a view inflated for a list row is already at the size
     * its layout gives, and there is nothing to adjust here.
     */
    public static void autoSize(View view) {
    }
}
