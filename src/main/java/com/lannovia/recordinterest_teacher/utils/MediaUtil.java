/*
 * Plays voice messages through one shared MediaPlayer owned by a single eagerly created instance.
 * Each play call first sends onStop to the registered listener, so whatever showed the previous
 * clip can reset. It then resets the player, sets the source, prepares synchronously and starts.
 * Stopping goes through the path-checked or the general stop, and each fires onStop only when
 * something was playing. Natural completion reaches the same listener through the completion
 * callback that setEventListener installs.
 */
package com.lannovia.recordinterest_teacher.utils;

import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.lannovia.recordinterest_teacher.global.MyApplication;

import java.io.FileInputStream;

/**
 * 播放语音消息
 */
public class MediaUtil {

    private static final String TAG = "MediaUtil";

    /**
     * While true, the no-argument stop does nothing and returns false, so playback keeps running.
     */
    public boolean gotoGroupChatImageDetail = false;

    /**
     * Set only by play(String); the stream overload leaves it as it was, so stop(String) compares
     * against the last path-based clip.
     */
    String currentPath = null;

    //创建播放器
    private MediaPlayer player;
    private static MediaUtil instance = new MediaUtil();
    private EventListener eventListener;

    private MediaUtil() {
        player = new MediaPlayer();
    }

    public static MediaUtil getInstance() {
        return instance;
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    /**
     * The completion callback captures the listener passed here, so a later call replaces both the
     * callback and the stored field.
     */
    public void setEventListener(final EventListener eventListener) {
        //监听语音是否播放完
        if (player != null) {
            //设置播放器的播放结束监听
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.e(TAG, "onCompletion: ");
                    eventListener.onStop();
                }
            });
        }
        this.eventListener = eventListener;
    }

    /**
     * 播放语音
     *
     * @param inputStream
     */
    public void play(FileInputStream inputStream) {
        try {
            // The listener hears onStop before the reset, so the previous clip's display is
            // cleared even when this play then fails.
            if (eventListener != null) {
                eventListener.onStop();
            }
            //将当前状态置位未播放结束状态
            player.reset();
            //通过文件描述符设置数据源
            player.setDataSource(inputStream.getFD());
            //准备播放
            player.prepare();
            //播放
            player.start();
        } catch (Exception e) {
            // Every failure is caught here and sent to the listener as another onStop, so a caller
            // waiting for playback sees it end.
            Log.e(TAG, "play error:" + e);
            if (eventListener != null) {
                eventListener.onStop();
            }
        }
    }

    /**
     * Unlike the stream overload, errors from setDataSource, prepare or start reach the caller,
     * and currentPath is already updated when they are thrown.
     */
    public void play(String path) throws Exception {
        currentPath = path;
        if (eventListener != null) {
            eventListener.onStop();
        }
        //将当前状态置位未播放结束状态
        player.reset();
        //设置数据源
        player.setDataSource(path);
        //准备播放
        player.prepare();
        //播放
        player.start();
    }

    /**
     * Stops only when path equals the last path given to play(String) and the player is running;
     * path must not be null because equals is called on it.
     */
    public boolean stop(String path) {
        if (path.equals(currentPath)) {
            if (player != null && player.isPlaying()) {
                player.stop();
                if (eventListener != null) {
                    eventListener.onStop();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when playback was running and has now been stopped.
     */
    public boolean stop() {
        if (gotoGroupChatImageDetail) {
            return false;
        }
        if (player != null && player.isPlaying()) {
            player.stop();
            if (eventListener != null) {
                eventListener.onStop();
            }
            return true;
        }
        return false;
    }

    /**
     * 播放结束接口
     */
    public interface EventListener {
        void onStop();
    }

    public long getDuration(String voicePath) {
        // Uses a separate player that is released afterwards. The shared player and its listeners
        // are left as they are.
        MediaPlayer durationPlayer = MediaPlayer.create(MyApplication.getContext(), Uri.parse(voicePath));
        // The duration is in milliseconds, as MediaPlayer reports it.
        long duration = durationPlayer.getDuration();
        durationPlayer.release();
        return duration;
    }
}
