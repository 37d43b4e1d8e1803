/*
 * Covers two screens reached after consult 1, each built against a restarted TestBackend with the
 * teacher logged in. The rating test submits four stars and a comment padded with spaces and
 * checks the stored evaluation. It then opens the screen again to see the saved comment and its
 * time. The summary test walks through the validation toasts, attaches a photo by answering
 * GalleryPickActivity's request with a file, confirms a dialog and checks the stored consulting
 * record.
 */
package com.lannovia.recordinterest_teacher.ui.chat.wechat;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.google.gson.JsonObject;
import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.TestBackend;
import com.lannovia.recordinterest_teacher.ui.chat.ChatScreens;
import com.yancy.gallerypick.activity.GalleryPickActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After a consult: its rating, and the teacher's summary with a photo. */
@RunWith(RobolectricTestRunner.class)
public class ConsultAfterwardsTest {

    @After
    public void tearDown() {
        ChatScreens.logout();
    }

    @Before
    public void setUp() {
        TestBackend.restart();
        ChatScreens.loginTeacher();
    }

    @Test
    public void ratesTheConsult() {
        OrderWechatjudgeActivity judge = Robolectric.buildActivity(OrderWechatjudgeActivity.class,
                new Intent().putExtra("lq_consulting_id", "1")).setup().get();
        // The teacher's name appearing shows the consult has loaded; before any rating exists the
        // comment view is hidden.
        TestBackend.await(() -> ChatScreens.texts(judge.findViewById(R.id.tv_teacher_name)).contains("王老师"));
        assertEquals(View.GONE, judge.findViewById(R.id.tv_wechat_decription).getVisibility());
        ((XLHRatingBar) judge.findViewById(R.id.ratingbar_pingjia)).setCountSelected(4);
        ((EditText) judge.findViewById(R.id.et_wechat_description)).setText(" 讲得很清楚 ");
        // The stars are set directly on the bar without touches. The spaces around the comment are
        // typed on purpose, because the stored content is expected without them.
        judge.findViewById(R.id.btn_submit).performClick();
        // Polls until the evaluation is stored; its fields are read only after that.
        TestBackend.await(() -> TestBackend.get().collection("evaluations").size() == 1);
        JsonObject rating = TestBackend.get().collection("evaluations").get(0).getAsJsonObject();
        assertEquals("4", rating.get("star").getAsString());
        assertEquals("讲得很清楚", rating.get("content").getAsString());

        // opened again, the rated consult shows its comment and when it was made
        OrderWechatjudgeActivity rated = Robolectric.buildActivity(OrderWechatjudgeActivity.class,
                new Intent().putExtra("lq_consulting_id", "1")).setup().get();
        TextView comment = rated.findViewById(R.id.tv_wechat_decription);
        // The new screen loads the rating from the backend, so the comment is awaited rather than
        // read at once.
        TestBackend.await(() -> "讲得很清楚".equals(comment.getText().toString()));
        assertEquals(View.VISIBLE, comment.getVisibility());
        assertEquals(View.VISIBLE, rated.findViewById(R.id.tv_wechat_decription_time).getVisibility());
        assertFalse(((TextView) rated.findViewById(R.id.tv_wechat_decription_time)).getText().toString().isEmpty());
    }

    @Test
    public void writesTheSummaryWithAPhoto() throws IOException {
        // Camera and storage permissions are granted up front, so no permission request interrupts
        // the photo flow.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WechatFillMasterSummaryActivity summary = Robolectric.buildActivity(WechatFillMasterSummaryActivity.class,
                new Intent().putExtra("lq_consulting_id", "1").putExtra("identify", "c1")).setup().get();
        EditText purpose = summary.findViewById(R.id.et_wechat_purpose);
        EditText description = summary.findViewById(R.id.et_wechat_description);
        // Spaces alone count as no purpose, so the first toast shows the input is trimmed before
        // the check.
        purpose.setText("  ");
        summary.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入咨询目的", ShadowToast.getTextOfLatestToast());
        purpose.setText("提高函数成绩");
        // 先补基础 has four characters, fewer than the ten the second toast asks for.
        description.setText("先补基础");
        summary.findViewById(R.id.btn_submit).performClick();
        assertEquals("详情描述至少输入10个字", ShadowToast.getTextOfLatestToast());

        summary.findViewById(R.id.btn_addimg).performClick();
        // The add-image button started GalleryPickActivity; the test builds it from the recorded
        // intent, because Robolectric starts nothing itself.
        GalleryPickActivity picker = Robolectric.buildActivity(GalleryPickActivity.class,
                shadowOf(summary).getNextStartedActivity()).setup().get();
        // A few bytes are written so that a file with a .jpg name exists when the picker returns
        // it.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "board.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        // The picker's own pending request is answered with RESULT_OK and the file's Uri; the
        // photo is then expected to reach the summary.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));

        // This description has fifteen characters, so it passes the ten-character check.
        description.setText("先补基础，再做每周两套专题练习");
        summary.findViewById(R.id.btn_submit).performClick();
        // The submit asks for confirmation, and the dialog's tv_ok sends the summary.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        TestBackend.await(summary::isFinishing);
        JsonObject consult = TestBackend.get().collection("consultings").get(0).getAsJsonObject();
        assertEquals("提高函数成绩", consult.get("summary_title").getAsString());
        // The .jpg name in the stored pics shows the photo reached the consulting record.
        assertTrue(consult.get("pics").toString().contains(".jpg"));
    }
}
