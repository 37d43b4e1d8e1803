/*
 * Wraps the system AudioManager, obtained through the application context so it does not hold the
 * caller. This object is the listener the system uses to identify the focus request, and the focus
 * changes it receives are ignored.
 */
package com.lannovia.recordinterest_teacher.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Holds audio focus for the voice player while it plays.
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    private final AudioManager audioManager;

    public AudioFocusManager(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }

    /**
     * Gives the focus back to other players.
     */
    public void releaseAudioFocus() {
        // The focus is abandoned by listener, so this must be the same instance that requested it.
        audioManager.abandonAudioFocus(this);
    }
}
