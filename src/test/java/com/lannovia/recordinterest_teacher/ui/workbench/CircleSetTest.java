/*
 * Covers the circle settings screen in three cases: an owner editing an existing circle, a teacher
 * without a circle creating one, and a save that must keep the stored voice introduction. Each
 * change goes through its own part of the screen: the name field, the price picker dialog, and the
 * introduction editor whose result is handed back with receiveResult. The save is then checked on
 * the backend's groups record. Dialog steps wait until the latest dialog holds the expected view
 * before touching it. The third test edits the seeded data through TestBackend.restart's callback
 * and stores the logged-in user itself.
 */
package com.lannovia.recordinterest_teacher.ui.workbench;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.TestBackend;
import com.lannovia.recordinterest_teacher.ui.workbench.circleset.CircleIntroduceActivityV2;
import com.lannovia.recordinterest_teacher.ui.workbench.circleset.CircleSetActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.jiabin.JiabinActivity;
import com.lannovia.recordinterest_teacher.utils.SpUtil;
import com.lannovia.recordinterest_teacher.widget.PickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Setting up my circle: name, price, introduction (rich-text editor), guests. */
@RunWith(RobolectricTestRunner.class)
public class CircleSetTest {

    private static String title(Activity screen) {
        // Reads the title bar from the whole window; the title tells the edit mode ("圈子设置") from
        // the create mode ("创建圈子").
        return Screens.text(screen.getWindow().getDecorView(), R.id.tv_title_text);
    }

    @Test
    public void ownerChangesNamePriceAndIntroduction() {
        Screens.teacher();
        CircleSetActivity screen = Screens.start(CircleSetActivity.class, new Intent());
        EditText name = screen.findViewById(R.id.edit_name);
        // The name is loaded from the server, so it is awaited before anything is changed.
        TestBackend.await(() -> "王老师数学圈".equals(name.getText().toString()));
        assertEquals("圈子设置", title(screen));

        name.setText("");
        Screens.click(screen, R.id.btn_save);
        // An empty name makes save stop with a toast.
        assertEquals("请输入圈子名称", ShadowToast.getTextOfLatestToast());

        Screens.click(screen, R.id.linear_price);
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.pv_charge) != null);
        Dialog prices = ShadowDialog.getLatestDialog();
        ((PickerView) prices.findViewById(R.id.pv_charge)).setSelected("199");
        prices.findViewById(R.id.tv_addcomment).performClick();
        assertEquals("¥199", Screens.text(screen.getWindow().getDecorView(), R.id.tv_price));

        Screens.click(screen, R.id.linear_introduce);
        Intent editor = Screens.next(screen);
        assertEquals(CircleIntroduceActivityV2.class.getName(), editor.getComponent().getClassName());
        // Built from a copy of the intent, leaving the original intent as the one receiveResult
        // matches later.
        CircleIntroduceActivityV2 intro = Screens.start(CircleIntroduceActivityV2.class, new Intent(editor));
        assertEquals("圈子介绍", title(intro));
        Screens.click(intro, R.id.title_right_text);
        // Confirming without edits returns the circle's current introduction under jieshao.
        assertEquals("每周答疑", shadowOf(intro).getResultIntent().getStringExtra("jieshao"));
        // A different HTML introduction is fed back. The screen shows only a marker, while the
        // HTML itself is what gets saved as info.
        shadowOf(screen).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("jieshao", "<p>每周三答疑</p>"));
        assertEquals("已添加", Screens.text(screen.getWindow().getDecorView(), R.id.tv_introduce));

        name.setText("王老师的数学圈");
        Screens.click(screen, R.id.btn_save);
        // The name check on the backend comes first; price and info are read from the same groups
        // record afterwards.
        TestBackend.await(() -> "王老师的数学圈".equals(Screens.str(Screens.record("groups", g -> true), "name")));
        // the stand-in has saved it; the screen shows its notice once the answer is back
        TestBackend.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.standard_dialog_sucnotice_tv) != null);
        JsonObject circle = Screens.record("groups", g -> true);
        assertEquals("199", Screens.str(circle, "price"));
        assertEquals("<p>每周三答疑</p>", Screens.str(circle, "info"));
        assertEquals("保存成功", Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.standard_dialog_sucnotice_tv));

        Screens.click(screen, R.id.linear_jiabin);
        // An existing circle lets the guests item open JiabinActivity, in contrast with the
        // refusal in the next test.
        assertEquals(JiabinActivity.class.getName(), Screens.next(screen).getComponent().getClassName());
    }

    @Test
    public void teacherWithoutCircleCreatesOneButCannotInviteGuestsYet() {
        Screens.login("13800000003");
        CircleSetActivity screen = Screens.start(CircleSetActivity.class, new Intent());
        // This account has no circle, so the screen opens in create mode.
        assertEquals("创建圈子", title(screen));
        assertEquals("确认创建", Screens.text(screen.getWindow().getDecorView(), R.id.btn_save));

        Screens.click(screen, R.id.linear_jiabin);
        assertEquals("未开通圈子，不可邀请嘉宾", ShadowToast.getTextOfLatestToast());
        // When the guests item is refused, no screen is started at all.
        assertNull(Screens.next(screen));

        ((EditText) screen.findViewById(R.id.edit_name)).setText("李老师物理圈");
        Screens.click(screen, R.id.btn_save);
        TestBackend.await(() -> Screens.record("groups", g -> "李老师物理圈".equals(Screens.str(g, "name"))) != null);
        // The new circle is stored under uid 3, the account logged in above.
        assertEquals("3", Screens.str(Screens.record("groups", g -> "李老师物理圈".equals(Screens.str(g, "name"))), "uid"));
    }

    @Test
    public void savingWithoutRecordingAgainKeepsTheVoiceIntroductionsDuration() {
        // The callback edits the seeded data before it is served, giving the first circle a voice
        // file and a length of 65 seconds.
        TestBackend.restart(data -> {
            JsonObject circle = data.getAsJsonArray("groups").get(0).getAsJsonObject();
            circle.addProperty("voiceinfo", "http://localhost/voice/intro.mp3");
            circle.addProperty("voicesecond", "65");
        });
        // Stores the user returned by TestBackend.login as the saved teacher user, which the
        // settings screen then works as.
        SpUtil.setDataList("user_teacher", "user", Collections.singletonList(TestBackend.login("13800000001", "123456")));
        CircleSetActivity screen = Screens.start(CircleSetActivity.class, new Intent());
        EditText name = screen.findViewById(R.id.edit_name);
        TestBackend.await(() -> "王老师数学圈".equals(name.getText().toString()));
        // The 65 seconds are shown as minutes and seconds, 01:05.
        assertEquals("01:05", Screens.text(screen.getWindow().getDecorView(), R.id.tv_time));

        // Saved with no new recording, so both voice fields must come back unchanged on the
        // backend.
        Screens.click(screen, R.id.btn_save);
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.standard_dialog_sucnotice_tv) != null);
        JsonObject circle = Screens.record("groups", g -> true);
        assertEquals("http://localhost/voice/intro.mp3", Screens.str(circle, "voiceinfo"));
        assertEquals("65", Screens.str(circle, "voicesecond"));
    }
}
