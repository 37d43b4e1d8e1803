/*
 * Wraps MediaRecorder for chat voice messages. startRecording opens a new temp audio file and
 * records AAC in MPEG-4 from the microphone, and stopRecording ends the recording and works out
 * its length. The recorder field is non-null only while recording, so stopRecording can be called
 * any number of times.
 */
package com.lannovia.recordinterest_teacher.ui.chat;

import android.media.MediaRecorder;

import com.lannovia.recordinterest_teacher.utils.FileUtil;
import com.lannovia.recordinterest_teacher.utils.Logger;

import java.io.File;

/**
 * 聊天语音录制：录到临时音频文件，停止后给出文件地址和时长（秒）
 */
public class VoiceRecorder {

    private static final String TAG = "VoiceRecorder";

    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private long duration;

    public void startRecording() {
        // Any recording still running is ended first, so calling start twice never leaves two
        // recorders holding the microphone.
        stopRecording();
        // Duration is reset so a failed start does not report the length of the previous
        // recording.
        duration = 0;
        File file = FileUtil.getTempFile(FileUtil.FileType.AUDIO);
        // Without a temp file nothing is recorded and recorder stays null, so a later stop does
        // nothing.
        if (file == null) {
            return;
        }
        filePath = file.getAbsolutePath();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            Logger.e(TAG, "record failed: " + e.getMessage());
            recorder.release();
            recorder = null;
        }
    }

    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        // The length is in whole seconds, rounded down: 2.9 s of recording gives 2.
        duration = (System.currentTimeMillis() - startTime) / 1000;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 刚开始就停止时没有录到数据
            duration = 0;
        }
        recorder.release();
        recorder = null;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * 录音时长，秒
     */
    public long getDuration() {
        return duration;
    }
}
