// Stand-in for XRecyclerView's slidingbutton Utils (com.jcodecraeer.xrecyclerview.slidingbutton),
// which can't be had here.
package com.jcodecraeer.xrecyclerview.slidingbutton;

import android.content.Context;

public class Utils {

    /**
     * Width of the screen in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
