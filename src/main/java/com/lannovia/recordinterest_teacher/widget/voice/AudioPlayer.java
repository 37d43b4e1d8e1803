/*
 * Plays one local audio file at a time: play releases any earlier player before preparing a new
 * one. A normal finish and a failed start both end in stop and then the caller's completion
 * listener, so callers reset their state in one place.
 */
package com.lannovia.recordinterest_teacher.widget.voice;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 播放本地录音文件，同一时间只放一个
 */
public class AudioPlayer {
    private MediaPlayer mediaPlayer;

    public void play(String path, final MediaPlayer.OnCompletionListener listener) {
        stop();
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // stop runs before the caller's listener, so the player handed to it is already
                // released and the field is free for the next play.
                stop();
                if (listener != null) {
                    listener.onCompletion(mp);
                }
            }
        });
        try {
            player.setDataSource(path);
            // prepare is synchronous and blocks the calling thread until the file is ready.
            player.prepare();
            player.start();
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            e.printStackTrace();
            stop();
            if (listener != null) {
                // A failure is reported as a completion, with the already released player.
                listener.onCompletion(player);
            }
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            try {
                // stop throws IllegalStateException in some states; release must still run so the
                // player's resources are freed.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // 尚未开始播放
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
