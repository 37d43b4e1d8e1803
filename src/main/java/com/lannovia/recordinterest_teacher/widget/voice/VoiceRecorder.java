/*
 * Records one microphone clip at a time, keeping its state in static fields so every caller sees
 * and can end the same recording. startRecord first cancels any recording still running, then
 * prepares and starts a new MediaRecorder. stopRecord, cancelRecord and the max-duration callback
 * end a recording, and each takes the listener out of its field before calling it, so a finished
 * recording never reports twice. A successful stop keeps the file and its path for getRecordPath;
 * failures and cancels delete the file.
 */
package com.lannovia.recordinterest_teacher.widget.voice;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * 录音（同一时间只有一段）：录到应用缓存目录的 .mp3 文件，停止时回调文件地址和时长，
 * 到达最长时长时自动结束。
 * RecordListener 有两组回调（onStart/onSuccess/... 与 onRecordStart/onRecordComplete/...），
 * 每个事件两组都会调用，调用方实现哪组就收到哪组。
 */
public class VoiceRecorder {
    /**
     * Non-null only while a recording runs; release sets it back to null.
     */
    private static MediaRecorder recorder;
    private static RecordListener listener;
    private static String recordPath;
    /**
     * Wall-clock time at start, used for the length that stopRecord reports.
     */
    private static long startTime;

    public interface RecordListener {
        default void onStart() {
        }

        /**
         * @param path   录音文件
         * @param length 时长 ms
         */
        default void onSuccess(String path, long length) {
        }

        default void onReachMax(String path, int maxDurationMs) {
        }

        default void onStop() {
        }

        default void onCancel() {
        }

        default void onError() {
        }

        default void onRecordStart() {
        }

        default void onRecordResume() {
        }

        default void onRecordPause() {
        }

        default void onRecordStop() {
        }

        default void onRecordError(String message, int code) {
        }

        /**
         * @param mp3Path  录音文件
         * @param duration 时长 ms
         */
        default void onRecordComplete(String mp3Path, long duration) {
        }
    }

    /**
     * 开始新的一段录音，之前未结束的录音作废
     */
    public static void startRecord(final int maxDurationMs, RecordListener recordListener) {
        // The previous listener receives onCancel and its file is deleted before the new listener
        // takes over.
        cancelRecord();
        listener = recordListener;
        try {
            File file = File.createTempFile("voice", ".mp3");
            recordPath = file.getAbsolutePath();
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: the source, then the output format, then the
            // encoder, the file and the max duration, all before prepare.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordPath);
            recorder.setMaxDuration(maxDurationMs);
            // With maxDurationMs 60000 this fires after 60 s; stopRecord then delivers onStop,
            // onRecordStop, onSuccess and onRecordComplete with a length near 60000, and
            // onReachMax comes last.
            recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    // The mr == recorder check ignores a late event from a recorder that has
                    // already been replaced.
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED && mr == recorder) {
                        // The listener and path are read before stopRecord, because stopRecord
                        // clears the listener.
                        RecordListener current = listener;
                        String path = recordPath;
                        stopRecord();
                        if (current != null) {
                            current.onReachMax(path, maxDurationMs);
                        }
                    }
                }
            });
            recorder.prepare();
            recorder.start();
            // Taken after start, so the time spent in prepare is not counted in the length.
            startTime = System.currentTimeMillis();
            listener.onStart();
            listener.onRecordStart();
        } catch (IOException | RuntimeException e) {
            // Any failure from file creation through start releases the recorder, deletes the file
            // and reports code -1 with the exception's message, or "null" when it has none.
            release();
            deleteRecord();
            RecordListener current = listener;
            listener = null;
            current.onError();
            current.onRecordError(String.valueOf(e.getMessage()), -1);
        }
    }

    /**
     * 结束录音并回调文件和时长；没有在录时不做任何事
     */
    public static void stopRecord() {
        if (recorder == null) {
            return;
        }
        // The length is measured before stop: started at 10000 ms and stopped at 14500 ms gives
        // 4500.
        long length = System.currentTimeMillis() - startTime;
        RecordListener current = listener;
        // Cleared first, so nothing later can call this listener again.
        listener = null;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 开始后立即停止时没有有效数据
            release();
            deleteRecord();
            current.onError();
            current.onRecordError("录音时间太短", -2);
            return;
        }
        // Unlike the failure branch, this keeps recordPath, so the clip stays available through
        // getRecordPath until resetRecord or the next start.
        release();
        current.onStop();
        current.onRecordStop();
        current.onSuccess(recordPath, length);
        current.onRecordComplete(recordPath, length);
    }

    /**
     * 放弃正在录的一段并删除文件
     */
    public static void cancelRecord() {
        if (recorder == null) {
            return;
        }
        RecordListener current = listener;
        listener = null;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 没有有效数据，文件照样删除
        }
        release();
        deleteRecord();
        // A cancel reports only onCancel, not onRecordStop.
        current.onCancel();
    }

    /**
     * 回到未录音状态：放弃正在录的一段，删除已录好的文件
     */
    public static void resetRecord() {
        // cancelRecord does nothing when idle, so deleteRecord is also needed to remove a clip
        // that was already stopped and kept.
        cancelRecord();
        deleteRecord();
    }

    public static String getRecordPath() {
        return recordPath;
    }

    private static void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private static void deleteRecord() {
        if (recordPath != null) {
            // The result of delete is ignored, and the path is cleared either way.
            new File(recordPath).delete();
            recordPath = null;
        }
    }
}
