// Stand-in for XRecyclerView's GridItemDecoration (com.jcodecraeer.xrecyclerview.itemdecoration),
// which can't be had here: even gaps between the cells of a GridLayoutManager.
package com.jcodecraeer.xrecyclerview.itemdecoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts an 8dp gap between columns and below each row. Rows that take the whole width (such as
 * XRecyclerView's header rows) get none.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public GridItemDecoration(Context context) {
        space = Math.round(8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)
                || !(view.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
            return;
        }
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        if (params.getSpanSize() >= spanCount) {
            return;
        }
        // Each cell gives up the same total width, so the columns stay equal.
        int column = params.getSpanIndex();
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + params.getSpanSize()) * space / spanCount;
        outRect.bottom = space;
    }
}
