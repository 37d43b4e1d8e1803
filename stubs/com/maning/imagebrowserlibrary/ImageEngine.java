// Stand-in for the image browser library's ImageEngine (com.maning.imagebrowserlibrary), which
// can't be had here: the app's engine loads one url into the browser's ImageView and hides the
// progress view when done.
package com.maning.imagebrowserlibrary;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView, View progressView);
}
