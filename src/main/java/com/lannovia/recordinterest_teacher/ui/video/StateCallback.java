/*
 * Listener told when something starts and whenever its integer state changes.
 */
package com.lannovia.recordinterest_teacher.ui.video;

/**
 * StateCallback callback
 */

public interface StateCallback {
    public void onStart();

    public void onStateChanged(int state);
}
