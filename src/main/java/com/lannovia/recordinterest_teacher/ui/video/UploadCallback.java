/*
 * Listener for integer upload progress and the final result string.
 */
package com.lannovia.recordinterest_teacher.ui.video;

/**
 * Upload callback
 */  
public interface UploadCallback {
    public void onProgress(int progress);

    public void onUploaded(String result);
}
