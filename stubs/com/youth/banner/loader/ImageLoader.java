// Stand-in for the banner library's ImageLoader (com.youth.banner.loader), which can't be had
// here: the app's subclass loads each banner image into the banner's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
