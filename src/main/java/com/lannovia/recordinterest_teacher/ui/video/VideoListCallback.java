package com.lannovia.recordinterest_teacher.ui.video;

import java.util.List;

/**
 * Callback for a video list request.
 */

public interface VideoListCallback {
    /**
     * Receives the whole list of videos in one call.
     */
    public void onSuccess(List<VideoInfo> videoInfos);

    /**
     * Called instead of onSuccess when the request fails.
     */
    public void onFailed(int errorCode);
}
