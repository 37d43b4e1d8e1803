/*
 * Implements the image browser's ImageEngine with Glide: the url is loaded straight into the
 * browser's ImageView, and a listener hides the progress view whether the load succeeds or fails.
 */
package com.lannovia.recordinterest_teacher.imagebrowser;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.maning.imagebrowserlibrary.ImageEngine;

/**
 * Loads a chat picture into the image browser with Glide; the browser's progress view is hidden
 * once the picture has loaded or failed.
 */
public class ChatImageBrowserLoader implements ImageEngine {

    @Override
    public void loadImage(Context context, String url, ImageView imageView, final View progressView) {
        Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                hide(progressView);
                // Returning false lets Glide go on as usual and show any error drawable; true
                // would stop Glide from touching the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                hide(progressView);
                // Returning false lets Glide set the drawable into imageView itself.
                return false;
            }
        }).into(imageView);
    }

    private static void hide(View progressView) {
        // A null progress view is skipped.
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }
}
