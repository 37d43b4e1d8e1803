/*
 * Adds a bottom audio-player bar, with play/pause, seek bar, timer, teacher avatar and name, to a
 * subclass screen, and plays one clip at a time. setVideoViewMargin must run before playSound,
 * because it inflates the bar and binds the views that playSound uses. prepareMedia releases any
 * old player, then either plays a cached local file synchronously or streams the URL while
 * AudioAsyncTask caches it. startMedia starts playback and a once-per-second ProgressHandler loop.
 * complete() tears everything down on completion, close, error and onPause.
 */
package com.lannovia.recordinterest_teacher.base;

import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.utils.AudioFocusManager;
import com.lannovia.recordinterest_teacher.utils.MusicUtils;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.lannovia.recordinterest_teacher.utils.ViewUtil;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.lannovia.recordinterest_teacher.utils.media.AudioAsyncTask;
import com.lannovia.recordinterest_teacher.utils.media.VoiceFileUtils;
import com.lannovia.recordinterest_teacher.widget.CircleImageView;

import java.io.File;
import java.io.FileInputStream;

/**
 * 音频播放的公共类，底部播放栏带seekBar。
 */
public abstract class VideoActivity extends PicSingleSelectActivity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    private int position = 0;
    //  音频播放器
    private MediaPlayer mediaPlayer;
    private ProgressHandler handler;
    /**
     * Play state kept by this class; toggle and the play/pause icon follow this flag rather than
     * querying the player.
     */
    private boolean isPlaying = false;

    private RelativeLayout container;
    private View videoView;
    private TextView tvProgress;
    private TextView tvTotal;
    private SeekBar seekBar;

    private ImageView btnPlay;
    private ImageView btnClose;

    private CircleImageView teacherHeader;
    private TextView teacherName;

    private ImageView ivVoice;
    private AnimationDrawable voiceAnimation;


    private String playUrl;

    private AudioFocusManager audioFocusManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake for as long as this activity is shown, so the display does not
        // sleep during a long clip.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void setVideoViewMargin(int marginBottom) {
        // Each call builds a new container, but videoView is inflated and bound only on the first
        // call and then reused.
        container = new RelativeLayout(this);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        if (videoView == null) {
            videoView = View.inflate(VideoActivity.this, R.layout.layout_video_play, null);
            bindViews(videoView);
        }
        //  当前容器可以消费点击事件。。使得下面的listView,包括sufaceView。。都停止响应该次事件。
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // A view can have only one parent, so the reused bar must be detached from an earlier
        // container before addView, or addView throws.
        ViewUtil.removeSelfFromParent(videoView);

        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        videoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        videoParams.bottomMargin = marginBottom;
        container.addView(videoView, videoParams);

        addContentView(container, containerParams);

        // The bar stays hidden until playSound shows it.
        container.setVisibility(View.GONE);
    }

    public void playSound(String url, String name, String head) {
        Log.i("===", "===playerUrl===" + url);
        // A null or empty URL only shows a toast and leaves the current player untouched.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show("地址错误");
            return;
        }

        this.playUrl = url;

        teacherName.setText(name);
        ImageManager.loadUrlHead(teacherHeader, head);

        container.setVisibility(View.VISIBLE);


        // The dialog is dismissed by the local-file branch of prepareMedia, by onPrepared, or by
        // the error paths.
        showLoadingDialog();

        seekBar.setProgress(0);
        tvProgress.setText("00:00");
        tvTotal.setText("00:00");

        prepareMedia();
    }


    private void bindViews(View videoView) {
        tvProgress = videoView.findViewById(R.id.tv_time_progress);
        tvTotal = videoView.findViewById(R.id.tv_time_total);
        btnPlay = videoView.findViewById(R.id.btn_play);
        btnPlay.setOnClickListener(new ControlClickListener());

        ivVoice = videoView.findViewById(R.id.iv_voice);
        // The cast requires the iv_voice drawable in the layout to be an AnimationDrawable.
        voiceAnimation = (AnimationDrawable) ivVoice.getDrawable();

        seekBar = videoView.findViewById(R.id.skbProgress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
                if (mediaPlayer != null) {
                    // A duration of -1 means the duration is unknown, so the time label is not
                    // updated from the bar.
                    if (mediaPlayer.getDuration() == -1) {
                        return;
                    }
                    // Progress is in milliseconds, because updateProgress sets the bar's max to
                    // the player's duration in milliseconds.
                    tvProgress.setText(MusicUtils.getTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer != null) {
                    if (mediaPlayer.getDuration() == -1) {
                        return;
                    }
                    int progress = seekBar.getProgress();
                    // seekTo takes milliseconds, matching the bar's units, and start then resumes
                    // playback from that point.
                    mediaPlayer.seekTo(progress);
                    mediaPlayer.start();
                    tvProgress.setText(MusicUtils.getTime(progress));
                }
            }
        });

        btnClose = videoView.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new ControlClickListener());

        teacherHeader = videoView.findViewById(R.id.iv_teacher_header);
        teacherName = videoView.findViewById(R.id.tv_teacher_name);

        // A no-argument Handler binds to the looper of the calling thread, which is the activity's
        // thread here, so progress updates run on the UI thread.
        handler = new ProgressHandler();
    }


    /**
     * 加载音频。
     */
    private void prepareMedia() {
        try {
            //  如果播放器存在，则关闭。
            if (mediaPlayer != null) {
                // The old player is stopped, reset and released before a new one is created, so at
                // most one player holds audio resources.
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.setOnPreparedListener(null);
                mediaPlayer = null;
            }

            //  创建新的播放器
            mediaPlayer = new MediaPlayer();

            //  移除更新进度的消息
            if (handler != null) handler.removeMessages(0);

            //  查找该Url对应的本地缓存文件。
            VoiceFileUtils voiceFileUtils = new VoiceFileUtils();
            // Returns a local path when this URL has been cached, otherwise null.
            String path = voiceFileUtils.exists(playUrl);

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);

            Log.i("===", "===path缓存===" + path);
            //  MediaPlayer加载音频的方式：
            //  a.直接加载网络地址，播放前实时从网络下载，并播放。
            //  b.预先手动下载该地址，并使用本地地址加载，播放时从本地读取。
            if (path != null) {  //  本地已存在该音频文件。
                Log.e("voiceplay", "musicPrepared: path:" + path);
                FileInputStream fis = new FileInputStream(new File(path));
                mediaPlayer.setDataSource(fis.getFD());
                // prepare() is synchronous for a local file, so the duration is known at once and
                // the secondary bar can be filled completely.
                mediaPlayer.prepare();
                // Clearing the prepared listener means onPrepared is not called on this path, so
                // playback starts directly below.
                mediaPlayer.setOnPreparedListener(null);
                seekBar.setSecondaryProgress(mediaPlayer.getDuration());
                startMedia();
                dismissDialog();
            } else {
                //  本地未存在该音频文件，后台下载缓存，同时直接播放网络地址。
                Log.e("voiceplay", "musicPrepared: else:" + playUrl);
                // Caching runs alongside streaming, so a later play of the same URL takes the
                // local-file branch.
                AudioAsyncTask voiceAsyncTask = new AudioAsyncTask(voiceFileUtils);
                voiceAsyncTask.execute(playUrl);

                mediaPlayer.setDataSource(playUrl);
                // onPrepared starts playback once asynchronous preparation finishes.
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.prepareAsync();//等待缓冲的准备
            }

        } catch (Exception e) {
            // Any failure, such as a missing file or a bad data source, drops the player, stops
            // the loop and hides the bar.
            e.printStackTrace();
            Log.i("===", "===musicPreparedException===" + e.toString());
            dismissDialog();
            isPlaying = false;
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (handler != null) handler.removeMessages(0);
            container.setVisibility(View.GONE);
        }
    }

    /**
     * 切换播放或暂停状态
     */
    public void toggle() {
        if (isPlaying) {
            pauseMedia();
        } else {
            startMedia();
        }
    }

    public void startMedia() {
        isPlaying = true;
        btnPlay.setImageResource(R.drawable.zanting_white);
        mediaPlayer.start();
        // Message 0 starts the ProgressHandler loop, which then reschedules itself every second.
        handler.sendEmptyMessage(0);

        voiceAnimation.start();
        // The total-time label comes from the static currentDuration rather than from the player.
        tvTotal.setText(currentDuration);
    }

    public void pauseMedia() {
        if (mediaPlayer != null) {
            isPlaying = false;
            btnPlay.setImageResource(R.drawable.bofang_white);
            mediaPlayer.pause();
            handler.removeMessages(0);

            voiceAnimation.stop();
        }
    }


    @Override
    /**
     * 音频还在缓冲过程中
     */
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Percent is scaled to milliseconds; for example, duration 200000 and 45 percent give a
        // secondary progress of 90000.
        if (mediaPlayer.isPlaying()) {
            seekBar.setSecondaryProgress(mediaPlayer.getDuration() * percent / 100);
        }
    }

    @Override
    /**
     * 音频加载完毕后自动播放
     */
    public void onPrepared(MediaPlayer mp) {
        Log.i("===", "===onPrepared===");
        dismissDialog();
        // The buffering listener is attached only on the streaming path, once preparation
        // completes.
        mediaPlayer.setOnBufferingUpdateListener(this);
        startMedia();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        complete();
    }

    public void complete() {
        isPlaying = false;
        // The null checks let complete run more than once, for example from onError and then from
        // onPause, without failing.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer = null;
        }

        if (handler != null) {
            handler.removeMessages(0);
        }

        if (container != null)
            container.setVisibility(View.GONE);

        if (voiceAnimation != null && voiceAnimation.isRunning()) {
            voiceAnimation.stop();
        }
    }

    /**
     * Static, so the value is shared by every instance of every subclass; startMedia reads it for
     * the total-time label.
     */
    public static String currentDuration;

    /**
     * Overriding dispatchMessage means every message, whatever its what, updates progress and then
     * queues message 0 one second later. The loop runs until removeMessages(0) is called, which
     * each path that nulls mediaPlayer also does.
     */
    public class ProgressHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            updateProgress();
            this.sendEmptyMessageDelayed(0, 1000);  //  延迟发送消息，保持循环。
        }
    }

    private void updateProgress() {
        // This dereferences mediaPlayer without a null check; it relies on the loop being stopped
        // whenever the player is released.
        if (mediaPlayer.isPlaying()) {
            int duration = mediaPlayer.getDuration();
            if (duration == -1) return;
            int progress = mediaPlayer.getCurrentPosition();
            seekBar.setProgress(progress);
            // The max is refreshed on every tick, so the bar follows the duration once the player
            // reports it.
            seekBar.setMax(duration);
        }
    }

    private class ControlClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // One listener class serves both buttons and branches on the clicked view's id.
            switch (v.getId()) {
                case R.id.btn_play:
                    toggle();
                    break;

                case R.id.btn_close:
                    complete();
                    break;
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.i("===", "===onError===" + what + ", extra=" + extra);
        ToastUtil.show("无法播放此条语音");
        // The dialog is dismissed here because an error during asynchronous preparation means
        // onPrepared never runs to dismiss it.
        dismissDialog();
        complete();
        container.setVisibility(View.GONE);
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen ends the clip and hides the bar, rather than pausing it for later.
        complete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The progress loop is stopped and any remaining player is released when the activity is
        // destroyed.
        if (handler != null) handler.removeMessages(0);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (audioFocusManager != null) {
            audioFocusManager.releaseAudioFocus();
        }
    }
}
