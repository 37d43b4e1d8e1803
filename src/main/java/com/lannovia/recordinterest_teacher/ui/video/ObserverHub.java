/*
 * Eager singleton holding one VideoListCallback. Setting a new one replaces the old, and null
 * clears it.
 */
package com.lannovia.recordinterest_teacher.ui.video;

/**
 * 视频列表回调的持有者
 */
public class ObserverHub {

    private static final ObserverHub instance = new ObserverHub();

    private VideoListCallback videoListCallback;

    public static ObserverHub getInstance() {
        return instance;
    }

    public void setVideoListCallback(VideoListCallback callback) {
        videoListCallback = callback;
    }
}
