/*
 * Gives each RecyclerView item a margin of space pixels on the left and right and space plus 25
 * below, with no top margin.
 */
package com.lannovia.recordinterest_teacher.ui.chat.groupui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        // The extra 25 pixels are fixed and do not scale with space.
        outRect.bottom = space + 25;
    }
}
