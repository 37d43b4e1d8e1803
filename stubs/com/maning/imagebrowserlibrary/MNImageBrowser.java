// Stand-in for the image browser library's MNImageBrowser (com.maning.imagebrowserlibrary), which
// can't be had here: a builder that keeps its settings and, on show, opens MNImageBrowserActivity
// with them.
package com.maning.imagebrowserlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.maning.imagebrowserlibrary.listeners.OnLongClickListener;

import java.util.ArrayList;

public class MNImageBrowser {

    /** The settings of the browser shown last, read by MNImageBrowserActivity. */
    static MNImageBrowser shown;

    private final Context context;
    boolean fullScreenMode;
    int progressViewLayoutId;
    int currentPosition;
    ImageEngine imageEngine;
    ArrayList<String> imageList = new ArrayList<>();
    OnLongClickListener onLongClickListener;

    private MNImageBrowser(Context context) {
        this.context = context;
    }

    public static MNImageBrowser with(Context context) {
        return new MNImageBrowser(context);
    }

    public MNImageBrowser setFullScreenMode(boolean fullScreenMode) {
        this.fullScreenMode = fullScreenMode;
        return this;
    }

    /** Layout shown over each image until the engine has loaded it. */
    public MNImageBrowser setCustomProgressViewLayoutID(int layoutId) {
        progressViewLayoutId = layoutId;
        return this;
    }

    public MNImageBrowser setCurrentPosition(int position) {
        currentPosition = position;
        return this;
    }

    public MNImageBrowser setImageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    public MNImageBrowser setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
        return this;
    }

    public MNImageBrowser setOnLongClickListener(OnLongClickListener listener) {
        onLongClickListener = listener;
        return this;
    }

    /**
     * Opens the browser over the screen the view belongs to.
     */
    public void show(View view) {
        // The view is ignored in this stub, while the library uses it to animate the browser
        // opening from that view.
        shown = this;
        Intent intent = new Intent(context, MNImageBrowserActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
