/*
 * Stand-in for Tencent AV SDK's AVVideoCtrl (live video service, com.tencent.av.sdk), which can't be
 * had here. There is no camera: getCamera and getCameraHandler answer null, and the pre-process
 * callback is kept but never fed a frame.
 */
package com.tencent.av.sdk;

public class AVVideoCtrl {

    /** Receives each local camera frame before it is sent (none are, here). */
    public interface LocalVideoPreProcessCallback {
    }

    private LocalVideoPreProcessCallback preProcessCallback;

    public Object getCamera() {
        return null;
    }

    public Object getCameraHandler() {
        return null;
    }

    public synchronized boolean setLocalVideoPreProcessCallback(LocalVideoPreProcessCallback callback) {
        preProcessCallback = callback;
        return true;
    }
}
