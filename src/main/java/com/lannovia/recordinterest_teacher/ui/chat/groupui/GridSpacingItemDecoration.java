/*
 * Works out how much space to leave around each cell of a grid RecyclerView so that every column
 * comes out the same width. The space is split by column index (adapter position modulo span
 * count). When includeEdge is set, the outer edges also get the full spacing, and so does the top
 * of the first row. Otherwise spacing goes only between cells, and each row after the first gets a
 * top gap.
 */
package com.lannovia.recordinterest_teacher.ui.chat.groupui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        if (includeEdge) {
            // With spanCount 3 and spacing 30 this gives left/right of 30/10, 20/20 and 10/30
            // across the columns. Each column then gives up 40 in total and stays equal in width.
            // The non-edge branch below gives 0/20, 10/10 and 20/0. Integer division can round
            // these off by a pixel.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
