/*
 * Exercises the question detail screen as it is opened from the discover tab, for question pid 1.
 * setUp answers that question as the first account by posting chooseAnswerTime and replenish
 * directly, so the detail screen has an answer, a 75-second voice and a text to show. The first
 * test stays logged in as the answering teacher; the second logs in as another account, plays the
 * answer, writes a reason, records and then sends a supplementary answer through
 * ReplenishActivity. That activity's result is handed back to the detail screen by hand. The voice
 * widget package is listed in instrumentedPackages so Robolectric loads its classes through its
 * instrumenting class loader.
 */
package com.lannovia.recordinterest_teacher.ui.find.selected;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.TestBackend;
import com.lannovia.recordinterest_teacher.backend.Backend;
import com.lannovia.recordinterest_teacher.model.bean.UserInfo;
import com.lannovia.recordinterest_teacher.ui.backlog.answer.ReplenishActivity;
import com.lannovia.recordinterest_teacher.widget.voice.VoiceRecorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static com.lannovia.recordinterest_teacher.ui.ScreenSteps.post;
import static com.lannovia.recordinterest_teacher.ui.ScreenSteps.row;
import static com.lannovia.recordinterest_teacher.ui.ScreenSteps.tapShare;
import static com.lannovia.recordinterest_teacher.ui.ScreenSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A discovered question: its answer is played and shared, and another teacher who has heard it
 * adds a supplementary answer (reason, voice, text) that then shows under it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp", instrumentedPackages = "com.lannovia.recordinterest_teacher.widget.voice")
public class SupplementTest {

    /**
     * Kept so the second test can count the stored answers after sending.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // A restart gives every test fresh data; the login that follows makes the answering
        // teacher the current user.
        backend = TestBackend.restart();
        UserInfo wang = TestBackend.login("13800000001", "123456");
        post("question/chooseAnswerTime", "utoken", wang.getUtoken(), "pid", "1", "time", "2030-01-01 10:00");
        post("question/replenish", "utoken", wang.getUtoken(), "pid", "1", "voice", "http://127.0.0.1:1/a.mp3",
                "pics", "", "second", "75", "info", "先配方");
        // The recorder needs both permissions before the record button can do anything in the
        // second test.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Every test starts here: relative_layout becomes visible only after the question has loaded,
     * so callers may read the filled views right away.
     */
    private static QuestionDetailActivity open() {
        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class,
                new Intent().putExtra("qid", "1").putExtra("IsFromFind", true)).setup().get();
        TestBackend.await(() -> detail.findViewById(R.id.relative_layout).getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void theQuestionsOwnTeacherPlaysAndSharesButCannotSupplement() {
        QuestionDetailActivity detail = open();
        assertEquals("先配方", ((TextView) detail.findViewById(R.id.answer_content)).getText().toString());
        detail.findViewById(R.id.layout_player).performClick();
        assertNotNull(text(detail.getWindow().getDecorView(), "王老师"));

        // The share dialog is closed again so that the next getLatestDialog refers to the dialog
        // opened by the supplement button.
        tapShare(detail.findViewById(R.id.title_right_img));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_wechat));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();

        // For the answering teacher the button opens a notice instead of the reason dialog; the
        // test expects the text that asks for listening to the original and all supplementary
        // answers first.
        detail.findViewById(R.id.btn_supplement).performClick();
        assertNotNull(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "必须收听原回答和所有补充回答后，才可以补充回答"));
    }

    @Test
    public void anotherTeacherAddsASupplementaryAnswerWithItsReason() throws IOException {
        // Logging in again replaces the current user before the detail screen is built.
        TestBackend.login("13800000003", "123456");
        QuestionDetailActivity detail = open();
        detail.findViewById(R.id.layout_player).performClick();
        TextView heard = detail.findViewById(R.id.answer_listener_count);
        // The count reaching 1 shows the play was counted by the backend, which happens before the
        // supplement button is tapped.
        TestBackend.await(() -> "1".equals(heard.getText().toString()));

        detail.findViewById(R.id.btn_supplement).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        // With an empty reason the dialog only toasts and stays open, so the same dialog is used
        // for the second attempt.
        reason.findViewById(R.id.tv_addcomment).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) reason.findViewById(R.id.et_comment)).setText("补一个公式法");
        reason.findViewById(R.id.tv_addcomment).performClick();

        // Once the reason is accepted, the latest dialog is the recorder.
        View recorder = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        recorder.findViewById(R.id.relation_start).performClick();
        // The main looper is moved on 61 seconds between start and stop, so the recorder's timer
        // runs as if that much time had passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        recorder.findViewById(R.id.relation_start).performClick();
        // Nothing is really recorded here, so a few bytes are written to the recorder's path to
        // give the upload a non-empty file.
        try (FileOutputStream out = new FileOutputStream(VoiceRecorder.getRecordPath())) {
            out.write(new byte[]{1, 2, 3});
        }
        recorder.findViewById(R.id.tv_addcomment).performClick();
        // Submitting the recording makes the detail screen start ReplenishActivity for a result;
        // its intent carries isBuchong, which marks a supplementary answer.
        TestBackend.await(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);
        Intent toReplenish = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertTrue(toReplenish.getBooleanExtra("isBuchong", false));

        ReplenishActivity replenish = Robolectric.buildActivity(ReplenishActivity.class, toReplenish).setup().get();
        ((EditText) replenish.findViewById(R.id.edit_content)).setText("也可用公式");
        replenish.findViewById(R.id.btn_send).performClick();
        TestBackend.await(() -> replenish.isFinishing());
        // Two answers: the one posted in setUp and the supplementary one just sent.
        assertEquals(2, backend.collection("answers").size());

        // Robolectric does not deliver results by itself, so ReplenishActivity's result intent is
        // passed to the detail screen here, and the screen then shows the new answer.
        shadowOf(detail).receiveResult(toReplenish, Activity.RESULT_OK, shadowOf(replenish).getResultIntent());
        android.support.v7.widget.RecyclerView answers = detail.findViewById(R.id.xrecyclerview_base);
        TestBackend.await(() -> row(answers, "也可用公式") != null);
        // The reason typed in the first dialog is shown under the new answer, with a prefix.
        assertEquals("补充理由: 补一个公式法",
                ((TextView) row(answers, "也可用公式").findViewById(R.id.tv_buchongliyou)).getText().toString());
    }
}
