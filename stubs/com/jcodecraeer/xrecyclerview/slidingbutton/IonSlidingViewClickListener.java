// Stand-in for XRecyclerView's IonSlidingViewClickListener
// (com.jcodecraeer.xrecyclerview.slidingbutton), which can't be had here: taps on a sliding row
// and on its delete button.
package com.jcodecraeer.xrecyclerview.slidingbutton;

import android.view.View;

public interface IonSlidingViewClickListener {
    void onItemClick(View view, int position);

    void onDeleteBtnCilck(View view, int position);
}
