/*
 * Robolectric tests of the three topic-posting screens, each run on freshly restarted backend data
 * with the circle-owning teacher logged in. Every test starts a screen with the type extra "0",
 * types into edit_content and taps the title bar's send text. It then checks the latest toast, or
 * looks up the new record in the backend's topics collection. The voice tests move the main
 * looper's clock forward to drive the recording timer. One test swaps in a MediaRecorder shadow
 * whose start throws.
 */
package com.lannovia.recordinterest_teacher.ui.workbench;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;
import android.widget.EditText;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.TestBackend;
import com.lannovia.recordinterest_teacher.ui.workbench.sendtopic.AddPhotoTopicActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.sendtopic.AddTextTopicActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.sendtopic.AddVoiceTopicActivity;
import com.lannovia.recordinterest_teacher.widget.voice.VoiceRecorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posting a text, photo or voice topic to my circle, and the checks made before sending. */
@RunWith(RobolectricTestRunner.class)
public class SendTopicTest {

    /**
     * Each test wraps this in new Intent(MINE), so a screen that changes its intent leaves the
     * shared constant as it was.
     */
    private static final Intent MINE = new Intent().putExtra("type", "0");

    @Before
    public void setUp() {
        // Restarting the backend before each test keeps topics posted by one test out of the
        // records the next test searches.
        Screens.teacher();
    }

    /**
     * The title bar's right-hand text is the send control on all three screens; the toasts checked
     * after each tap come from it.
     */
    private static void publish(Activity screen) {
        Screens.click(screen, R.id.title_right_text);
    }

    private static void type(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.edit_content)).setText(text);
    }

    @Test
    public void textTopicIsPostedUnlessEmpty() {
        AddTextTopicActivity screen = Screens.start(AddTextTopicActivity.class, new Intent(MINE));
        // Three spaces count as no content, so they give the same toast as an empty field.
        type(screen, "   ");
        publish(screen);
        assertEquals("请输入话题内容", ShadowToast.getTextOfLatestToast());

        type(screen, "周三答疑改到晚上八点");
        publish(screen);
        // The screen closes only once the post has been answered, so waiting for isFinishing also
        // means the topic is stored.
        TestBackend.await(screen::isFinishing);
        // The topic is found by its text, and its uid "1" shows it was posted as the teacher
        // logged in by setUp.
        assertEquals("1", Screens.str(Screens.record("topics", t -> "周三答疑改到晚上八点".equals(Screens.str(t, "info"))), "uid"));
    }

    @Test
    public void photoTopicNeedsAPhoto() {
        AddPhotoTopicActivity screen = Screens.start(AddPhotoTopicActivity.class, new Intent(MINE));
        type(screen, "板书");
        publish(screen);
        assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());
        // After the refusal the screen stays open, so the text already typed is kept.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void voiceTopicIsRecordedForAMinuteThenPosted() throws IOException {
        AddVoiceTopicActivity screen = Screens.start(AddVoiceTopicActivity.class, new Intent(MINE));
        // The checks run in order: text is checked first, and the missing voice is only reported
        // once text is present.
        publish(screen);
        assertEquals("请输入话题内容", ShadowToast.getTextOfLatestToast());
        type(screen, "听写");
        publish(screen);
        assertEquals("语音不能为空", ShadowToast.getTextOfLatestToast());

        Screens.click(screen, R.id.relation_start);
        // Thirty seconds of looper time pass before the second tap, which is short of the minute a
        // take needs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Screens.click(screen, R.id.relation_start);
        // The early stop is refused with a toast and the recording keeps going, so the clock goes
        // on from 30 s.
        assertEquals("录音时间不能小于60秒", ShadowToast.getTextOfLatestToast());
        // Another 31 s gives 30 + 31 = 61 s in all, past the 60 s minimum, so the third tap ends
        // the take.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        Screens.click(screen, R.id.relation_start);
        assertEquals("录音已完成，请点击发布", Screens.text(screen.getWindow().getDecorView(), R.id.tv_title));

        // the host's recorder writes no sound; give the take some bytes as a microphone would
        Files.write(Paths.get(VoiceRecorder.getRecordPath()), new byte[]{1, 2, 3});
        // With text and a non-empty recording, publishing uploads the voice file and then posts
        // the topic.
        publish(screen);
        TestBackend.await(screen::isFinishing);
        // The stored voice field ends in .mp3, which shows the uploaded recording's address was
        // saved with the topic.
        assertTrue(Screens.str(Screens.record("topics", t -> "听写".equals(Screens.str(t, "info"))), "voice").endsWith(".mp3"));
    }

    /** A microphone the app may not use: starting to record fails, as it does without the permission. */
    @Implements(MediaRecorder.class)
    public static class DeniedMicrophone extends ShadowMediaRecorder {
        /**
         * Replacing only start leaves the rest of the recorder shadow as Robolectric has it, so
         * setup before start still succeeds.
         */
        @Implementation
        @Override
        protected void start() {
            // This message is what the screen appends after its "录音失败：" prefix in the toast
            // checked below.
            throw new IllegalStateException("start failed");
        }
    }

    @Test
    @Config(shadows = DeniedMicrophone.class)
    public void recordingThatFailsToStartIsReportedAndNotCounted() {
        AddVoiceTopicActivity screen = Screens.start(AddVoiceTopicActivity.class, new Intent(MINE));
        Screens.click(screen, R.id.relation_start);
        assertEquals("录音失败：start failed", ShadowToast.getTextOfLatestToast());
        // Five seconds of looper time pass after the failure. The timer still reads 00:00:00, so a
        // failed start never starts the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("00:00:00", Screens.text(screen.getWindow().getDecorView(), R.id.tv_time));
        assertEquals("点击开始录音", Screens.text(screen.getWindow().getDecorView(), R.id.tv_title));
    }

    @Test
    public void playbackStopsWhenTheScreenCloses() {
        // The test builds the controller itself rather than using Screens.start, because it needs
        // the controller to pause, stop and destroy the screen.
        ActivityController<AddVoiceTopicActivity> controller = Robolectric.buildActivity(AddVoiceTopicActivity.class, new Intent(MINE)).setup();
        AddVoiceTopicActivity screen = controller.get();
        Screens.click(screen, R.id.relation_start);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Screens.click(screen, R.id.relation_start);
        // ShadowMediaPlayer only plays sources that have registered media info. This gives the
        // recorded file a 60000 ms duration and no preparation delay, so playback starts at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VoiceRecorder.getRecordPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Screens.click(screen, R.id.iv_pause);
        // The player sits two private fields deep, in the screen's voicePlayer and that object's
        // mediaPlayer, so it is read by reflection.
        MediaPlayer player = ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "voicePlayer"), "mediaPlayer");
        assertTrue(player.isPlaying());
        controller.pause().stop().destroy();
        // END is the shadow state after release, so closing the screen released the player and did
        // not just pause it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
