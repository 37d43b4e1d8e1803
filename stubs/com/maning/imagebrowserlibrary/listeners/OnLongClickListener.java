// Stand-in for the image browser library's long-click listener
// (com.maning.imagebrowserlibrary.listeners), which can't be had here: a long press on the image
// shown at position.
package com.maning.imagebrowserlibrary.listeners;

import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

public interface OnLongClickListener {
    void onLongClick(FragmentActivity activity, ImageView imageView, int position, String url);
}
