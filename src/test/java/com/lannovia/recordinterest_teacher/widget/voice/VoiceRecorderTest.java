/*
 * Drives the static VoiceRecorder through startRecord with a listener, then stopRecord,
 * cancelRecord or resetRecord, and checks getRecordPath for the current take's file.
 * RecordListener offers two callback sets, onStart/onSuccess and onRecordStart/onRecordComplete.
 * Even an empty anonymous listener compiles, so every callback has a default and each test
 * overrides only the set it checks. The recorder's state is static, so each test begins with a
 * fresh startRecord.
 */
package com.lannovia.recordinterest_teacher.widget.voice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Both callback sets of the recorder's listener hear each recording, and cancelling or resetting
 * throws the take away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VoiceRecorderTest {

    /**
     * Callback names in the order they arrive; a new list for each test instance.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void aStoppedRecordingReachesEitherCallbackSet() {
        VoiceRecorder.startRecord(1800000, new VoiceRecorder.RecordListener() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onSuccess(String path, long length) {
                // onSuccess must receive the same path that getRecordPath returns after the stop.
                events.add("success " + path.equals(VoiceRecorder.getRecordPath()));
            }
        });
        VoiceRecorder.stopRecord();
        VoiceRecorder.startRecord(1800000, new VoiceRecorder.RecordListener() {
            @Override
            public void onRecordStart() {
                events.add("recordStart");
            }

            @Override
            public void onRecordComplete(String mp3Path, long duration) {
                events.add("complete " + mp3Path.endsWith(".mp3"));
            }
        });
        // This stop must reach onRecordComplete with an .mp3 path, and the file stays on disk
        // afterwards.
        VoiceRecorder.stopRecord();
        // A second stop has nothing left to report.
        VoiceRecorder.stopRecord();
        assertEquals(Arrays.asList("start", "success true", "recordStart", "complete true"), events);
        assertTrue(new File(VoiceRecorder.getRecordPath()).exists());
    }

    @Test
    public void cancelAndResetDeleteTheTake() {
        VoiceRecorder.startRecord(1800000, new VoiceRecorder.RecordListener() {
            @Override
            public void onCancel() {
                events.add("cancel");
            }

            @Override
            public void onSuccess(String path, long length) {
                events.add("success");
            }
        });
        // The path is read while recording and kept, so the file can be checked after cancelling.
        File take = new File(VoiceRecorder.getRecordPath());
        // Cancelling deletes the file and calls only onCancel; onSuccess is never called.
        VoiceRecorder.cancelRecord();
        assertFalse(take.exists());
        assertEquals(Arrays.asList("cancel"), events);

        VoiceRecorder.startRecord(1800000, new VoiceRecorder.RecordListener() {
        });
        VoiceRecorder.stopRecord();
        File kept = new File(VoiceRecorder.getRecordPath());
        // Reset deletes even a finished, stopped take and clears the path to null.
        VoiceRecorder.resetRecord();
        assertFalse(kept.exists());
        assertNull(VoiceRecorder.getRecordPath());
    }
}
