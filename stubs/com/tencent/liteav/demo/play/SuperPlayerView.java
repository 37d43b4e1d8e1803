/*
 * Stand-in for Tencent's SuperPlayer demo SuperPlayerView (video player, com.tencent.liteav.demo.play),
 * which can't be had here. It is a plain layout holding the two controller views (small for the
 * window mode, large for full screen); it takes its model and keeps the play state and mode as the
 * player would, but decodes and draws no video.
 * Play state: 0 nothing loaded, 1 playing. Play mode: 1 window, 2 full screen, 3 floating.
 */
package com.tencent.liteav.demo.play;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class SuperPlayerView extends FrameLayout {

    private static final int PLAYSTATE_NONE = 0;
    private static final int PLAYSTATE_PLAY = 1;
    private static final int PLAYMODE_WINDOW = 1;
    private static final int PLAYMODE_FULLSCREEN = 2;
    private static final int PLAYMODE_FLOAT = 3;

    /** Told when the player's own controls hide or show the screen around it, or quit. */
    public interface PlayerViewCallback {
        void showViews();

        void hideViews();

        void onQuit(int playMode);
    }

    /** Set when the controllers must keep no background of the app's. */
    public boolean mIsSetBackgroundNull;

    private final View mVodControllerSmall;
    private final View mVodControllerLarge;
    private PlayerViewCallback callback;
    private SuperPlayerModel model;
    private int playState = PLAYSTATE_NONE;
    private int playMode = PLAYMODE_WINDOW;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVodControllerSmall = new FrameLayout(context);
        mVodControllerLarge = new FrameLayout(context);
        mVodControllerLarge.setVisibility(GONE);
        addView(mVodControllerSmall, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mVodControllerLarge, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayerViewCallback(PlayerViewCallback callback) {
        this.callback = callback;
    }

    /** Plays the model's video; a model with no video address leaves nothing loaded. */
    public void playWithMode(SuperPlayerModel model) {
        this.model = model;
        playState = TextUtils.isEmpty(model.videoURL) ? PLAYSTATE_NONE : PLAYSTATE_PLAY;
    }

    public int getPlayState() {
        return playState;
    }

    public int getPlayMode() {
        return playMode;
    }

    /** Switches window, full screen or floating (floating only while the global setting allows it). */
    public void requestPlayMode(int mode) {
        if (mode == playMode || mode == PLAYMODE_FLOAT && !SuperPlayerGlobalConfig.getInstance().enableFloatWindow) {
            return;
        }
        playMode = mode;
        mVodControllerSmall.setVisibility(mode == PLAYMODE_WINDOW ? VISIBLE : GONE);
        mVodControllerLarge.setVisibility(mode == PLAYMODE_FULLSCREEN ? VISIBLE : GONE);
        if (callback != null) {
            if (mode == PLAYMODE_FULLSCREEN) {
                callback.hideViews();
            } else if (mode == PLAYMODE_WINDOW) {
                callback.showViews();
            }
        }
    }

    /** Hides or shows the status bar of the activity holding the player. */
    public void fullScreen(boolean full) {
        if (getContext() instanceof Activity) {
            if (full) {
                ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * The activity comes back. Nothing is decoded here, so nothing was suspended; the play state
     * stays what it was.
     */
    public void onResume() {
    }

    /** The activity goes to the background; nothing is decoded here, so there is nothing to suspend. */
    public void onPause() {
    }

    /** Frees what the view holds for drawing; nothing is drawn here, and playback is left as it is. */
    public void release() {
    }

    /** Stops playback and forgets the model. */
    public void resetPlayer() {
        model = null;
        playState = PLAYSTATE_NONE;
    }

    public View getmVodControllerSmall() {
        return mVodControllerSmall;
    }

    public View getmVodControllerLarge() {
        return mVodControllerLarge;
    }
}
