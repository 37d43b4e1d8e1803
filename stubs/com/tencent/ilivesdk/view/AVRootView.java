/*
 * Stand-in for Tencent iLive SDK's AVRootView (live video service, com.tencent.ilivesdk), which can't
 * be had here. It is a plain layout holding the video views (index 0 full size, the rest small
 * windows placed by the sub margins, padding and size); no video is drawn in them.
 */
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class AVRootView extends FrameLayout {

    private static final int VIEW_COUNT = 4;

    public interface onSubViewCreatedListener {
        void onSubViewCreated();
    }

    private final View[] videoViews = new View[VIEW_COUNT];
    private final String[] userIds = new String[VIEW_COUNT];
    private boolean localFullScreen = true;
    private int gravity;
    private int subMarginX;
    private int subMarginY;
    private int subPadding;
    private int subWidth;
    private int subHeight;

    public AVRootView(Context context) {
        this(context, null);
    }

    public AVRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < VIEW_COUNT; i++) {
            videoViews[i] = new View(context);
            videoViews[i].setVisibility(i == 0 ? VISIBLE : INVISIBLE);
            addView(videoViews[i]);
        }
    }

    public void setLocalFullScreen(boolean fullScreen) {
        localFullScreen = fullScreen;
    }

    /** Which side the small windows keep to (the SDK's gravity constant). */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        requestLayout();
    }

    public void setSubMarginX(int margin) {
        subMarginX = margin;
        requestLayout();
    }

    public void setSubMarginY(int margin) {
        subMarginY = margin;
        requestLayout();
    }

    public void setSubPadding(int padding) {
        subPadding = padding;
        requestLayout();
    }

    public void setSubWidth(int width) {
        subWidth = width;
        requestLayout();
    }

    public void setSubHeight(int height) {
        subHeight = height;
        requestLayout();
    }

    /** The sub views exist from construction, so the listener is told at once. */
    public void setSubCreatedListener(onSubViewCreatedListener listener) {
        if (listener != null) {
            listener.onSubViewCreated();
        }
    }

    public View getViewByIndex(int index) {
        return index >= 0 && index < VIEW_COUNT ? videoViews[index] : null;
    }

    /** Empties every video view and hides the small windows. */
    public void clearUserView() {
        for (int i = 0; i < VIEW_COUNT; i++) {
            userIds[i] = null;
            if (i > 0) {
                videoViews[i].setVisibility(INVISIBLE);
            }
        }
    }

    /** Empties the view showing this user's video; removeView also hides it. */
    public void closeUserView(String id, int srcType, boolean removeView) {
        for (int i = 0; i < VIEW_COUNT; i++) {
            if (id != null && id.equals(userIds[i])) {
                userIds[i] = null;
                if (removeView) {
                    videoViews[i].setVisibility(INVISIBLE);
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        videoViews[0].layout(0, 0, width, height);
        int w = subWidth > 0 ? subWidth : width / 4;
        int h = subHeight > 0 ? subHeight : height / 4;
        // gravity 2 keeps the small windows on the right, any other value on the left
        int x = gravity == 2 ? width - subMarginX - w : subMarginX;
        int y = subMarginY;
        for (int i = 1; i < VIEW_COUNT; i++) {
            videoViews[i].layout(x, y, x + w, y + h);
            y += h + subPadding;
        }
    }
}
