/*
 * Robolectric tests that drive AnswerActivity and ReplenishActivity against a freshly restarted
 * TestBackend while logged in as the first example teacher. Each test reaches an answerable
 * question either by confirming the time picker or by posting question/chooseAnswerTime directly.
 * The tests then tap through the recorder, add text and pictures, and check the backend's
 * "answers" and "questions" collections and the intents the screens start. open waits for the
 * question to load, pickPicture goes through GalleryPickActivity, fill writes a few bytes where
 * the recorder or camera output would go, and question finds a question by id.
 */
package com.lannovia.recordinterest_teacher.ui.backlog.answer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.TestBackend;
import com.lannovia.recordinterest_teacher.backend.Backend;
import com.lannovia.recordinterest_teacher.model.bean.UserInfo;
import com.lannovia.recordinterest_teacher.widget.voice.VoiceRecorder;
import com.yancy.gallerypick.activity.GalleryPickActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static com.lannovia.recordinterest_teacher.ui.ScreenSteps.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Answering an order: the answer time comes first, then a recorded voice answer goes up through
 * OSS, text and pictures are added on the next screen, and the sent answer offers sharing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lannovia.recordinterest_teacher.widget.voice")
public class AnswerActivityTest {

    /**
     * The backend returned by restart is kept to read collections and the base URL that uploads
     * point at.
     */
    private Backend backend;
    private UserInfo wang;

    @Before
    public void setUp() {
        backend = TestBackend.restart();
        wang = TestBackend.login("13800000001", "123456");
        // Granting these permissions up front means the recording, storage and camera checks pass
        // without a prompt.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    private AnswerActivity open() {
        AnswerActivity answer = Robolectric.buildActivity(AnswerActivity.class, new Intent().putExtra("pid", "1")).setup().get();
        TextView info = answer.findViewById(R.id.tv_info);
        // The example question text appearing in tv_info marks the end of the screen's load.
        TestBackend.await(() -> "二次函数的顶点怎么求？".equals(info.getText().toString()));
        return answer;
    }

    @Test
    public void theAnswerButtonWaitsForAnAnswerTime() {
        AnswerActivity answer = open();
        assertEquals(View.GONE, answer.findViewById(R.id.btn_answer).getVisibility());

        answer.findViewById(R.id.btn_choosetime).performClick();
        // Idling the main looper lets the picker's fragment transaction commit before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) answer.getSupportFragmentManager().findFragmentByTag("all");
        // Confirming without scrolling accepts the picker's preset time.
        picker.getDialog().findViewById(R.id.tv_timepicker_sure).performClick();
        TestBackend.await(() -> answer.findViewById(R.id.btn_answer).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, answer.findViewById(R.id.btn_choosetime).getVisibility());
        // The time the backend stored must be the one the screen now shows.
        String chosen = question("1").get("stime").getAsString();
        assertEquals(chosen, ((TextView) answer.findViewById(R.id.ordertimes)).getText().toString());
    }

    @Test
    public void aRecordedAnswerWithTextAndAPictureIsSentAndOffersSharing() throws IOException {
        // Setting the answer time through the API makes the answer button visible as soon as the
        // screen loads.
        post("question/chooseAnswerTime", "utoken", wang.getUtoken(), "pid", "1", "time", "2030-01-01 10:00");
        AnswerActivity answer = open();
        answer.findViewById(R.id.btn_answer).performClick();
        View recorder = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        recorder.findViewById(R.id.relation_start).performClick();
        // Sixty-one seconds pass between the start and stop taps, and that length is checked below
        // as the "second" extra.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        recorder.findViewById(R.id.relation_start).performClick();
        // The upload needs a file at the recorder's path, so some bytes are written there.
        fill(VoiceRecorder.getRecordPath());
        recorder.findViewById(R.id.tv_addcomment).performClick();
        TestBackend.await(() -> shadowOf(answer).peekNextStartedActivityForResult() != null);
        Intent toReplenish = shadowOf(answer).getNextStartedActivityForResult().intent;
        // The recorded length travels to ReplenishActivity as the string "61".
        assertEquals("61", toReplenish.getStringExtra("second"));
        assertTrue(toReplenish.getStringExtra("voice").startsWith(backend.getBaseUrl()));

        // ReplenishActivity is started with the exact intent AnswerActivity sent, continuing the
        // same flow.
        ReplenishActivity replenish = Robolectric.buildActivity(ReplenishActivity.class, toReplenish).setup().get();
        ((EditText) replenish.findViewById(R.id.edit_content)).setText("先配方，再看顶点");
        pickPicture(replenish);
        replenish.findViewById(R.id.btn_send).performClick();
        TestBackend.await(() -> replenish.isFinishing());
        JsonObject sent = backend.collection("answers").get(0).getAsJsonObject();
        assertEquals("先配方，再看顶点", sent.get("info").getAsString());
        assertEquals(1, sent.getAsJsonArray("pics").size());
        // After sending, the question's status in the backend becomes "3".
        assertEquals("3", question("1").get("status").getAsString());

        // Handing ReplenishActivity's result back to AnswerActivity is what brings up the sharing
        // dialog checked next.
        shadowOf(answer).receiveResult(toReplenish, Activity.RESULT_OK, shadowOf(replenish).getResultIntent());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        Intent detail = shadowOf(answer).getNextStartedActivity();
        // Closing the sharing dialog opens the detail screen for question "1".
        assertEquals(QuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("qid"));
    }

    @Test
    public void playbackInTheRecorderStopsWhenTheScreenCloses() {
        post("question/chooseAnswerTime", "utoken", wang.getUtoken(), "pid", "1", "time", "2030-01-01 10:00");
        ActivityController<AnswerActivity> controller = Robolectric.buildActivity(AnswerActivity.class, new Intent().putExtra("pid", "1")).setup();
        TestBackend.await(() -> controller.get().findViewById(R.id.btn_answer).getVisibility() == View.VISIBLE);
        controller.get().findViewById(R.id.btn_answer).performClick();
        View recorder = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        recorder.findViewById(R.id.relation_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        recorder.findViewById(R.id.relation_start).performClick();
        // ShadowMediaPlayer needs media info registered for a data source before it can be
        // prepared. Here that is a duration of 60000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VoiceRecorder.getRecordPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        recorder.findViewById(R.id.iv_pause).performClick();
        // The player is reached by reflection through the activity's voicePlayer field and then
        // its mediaPlayer field.
        MediaPlayer player = ReflectionHelpers.getField(ReflectionHelpers.getField(controller.get(), "voicePlayer"), "mediaPlayer");
        assertTrue(player.isPlaying());
        // Running the whole teardown must release the player, leaving it in the END state.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void removingEveryPictureStillSendsTheAnswer() throws IOException {
        post("question/chooseAnswerTime", "utoken", wang.getUtoken(), "pid", "1", "time", "2030-01-01 10:00");
        // ReplenishActivity is built directly with the extras the answer flow would pass, skipping
        // the recording.
        ReplenishActivity replenish = Robolectric.buildActivity(ReplenishActivity.class, new Intent()
                .putExtra("pid", "1").putExtra("voice", backend.getBaseUrl() + "v.mp3").putExtra("second", "61")).setup().get();
        pickPicture(replenish);
        android.support.v7.widget.RecyclerView photos = replenish.findViewById(R.id.recycler_photo);
        // This removes the only picture that was picked.
        photos.getChildAt(0).findViewById(R.id.btn_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        replenish.findViewById(R.id.btn_send).performClick();
        TestBackend.await(() -> replenish.isFinishing());
        JsonArray answers = backend.collection("answers");
        // The answer is still stored, just with an empty pics array.
        assertEquals(0, answers.get(0).getAsJsonObject().getAsJsonArray("pics").size());
    }

    /** Taps the add-picture button and chooses one picture file in the system picker. */
    private static void pickPicture(ReplenishActivity replenish) throws IOException {
        replenish.findViewById(R.id.btn_addimg).performClick();
        // The add-picture tap starts GalleryPickActivity. That activity's own request is then
        // answered with a file URI.
        Intent gallery = shadowOf(replenish).getNextStartedActivity();
        GalleryPickActivity picker = Robolectric.buildActivity(GalleryPickActivity.class, gallery).setup().get();
        String picture = fill(new File(RuntimeEnvironment.getApplication().getFilesDir(), "board.png").getPath());
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(picture))));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts some bytes in the file (what the microphone or camera would have written); returns its path. */
    static String fill(String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The content is only a few bytes, not a playable recording or a decodable image. The
            // same bytes serve for both the voice file and the picture.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        return path;
    }

    private JsonObject question(String id) {
        // This is a linear scan of the backend's questions, and it returns null when no id
        // matches.
        for (int i = 0; i < backend.collection("questions").size(); i++) {
            JsonObject q = backend.collection("questions").get(i).getAsJsonObject();
            if (id.equals(q.get("id").getAsString())) {
                return q;
            }
        }
        return null;
    }
}
