/*
 * Stand-in for Umeng share's UMImage (share and sign-in service, com.umeng.socialize), which can't be
 * had here: an image (by its address) to go with a share.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
