/*
 * Covers the consult settings screen and the consult order detail screen. The settings tests tap
 * the on/off image and the submit button, read each validation toast, and confirm saved values in
 * the teacher's "users" record through teacher. The detail tests reset the backend with
 * consultation, which rewrites the first consulting record to a given status. They then check the
 * labels shown, and for each section either the screen it starts or the toast that blocks it.
 */
package com.lannovia.recordinterest_teacher.ui.workbench;

import android.content.Intent;
import android.widget.EditText;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.google.gson.JsonObject;
import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.TestBackend;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.ui.chat.wechat.OrderWechatjudgeActivity;
import com.lannovia.recordinterest_teacher.ui.chat.wechat.WechatActivity;
import com.lannovia.recordinterest_teacher.ui.chat.wechat.WechatFillMasterSummaryActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.wechatmanage.OrderWechatDetailActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.wechatmanage.WechatDetailMasterSummaryActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.wechatsetting.WechatSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The wechat consult settings (open, close, their checks) and a consult order's detail. */
@RunWith(RobolectricTestRunner.class)
public class WechatConsultTest {

    /**
     * Taps submit and expects this toast next.
     */
    private static void submit(WechatSettingActivity screen, String toast) {
        Screens.click(screen, R.id.btn_signOut);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void type(WechatSettingActivity screen, String count, String price) {
        ((EditText) screen.findViewById(R.id.et_count)).setText(count);
        ((EditText) screen.findViewById(R.id.et_price)).setText(price);
    }

    /**
     * Reads one field of uid "1"'s user record straight from the backend.
     */
    private static String teacher(String field) {
        return Screens.str(Screens.record("users", u -> "1".equals(Screens.str(u, "uid"))), field);
    }

    @Test
    public void consultingIsOpenedAfterItsChecksAndClosed() {
        Screens.teacher();
        WechatSettingActivity screen = Screens.start(WechatSettingActivity.class, new Intent());
        // Consulting starts off, so submitting only reports that it is closed.
        submit(screen, "已关闭微咨询");

        // Switches consulting on; the count and price checks then follow in that order.
        Screens.click(screen, R.id.img_urgent);
        submit(screen, "输入数量(上限数量50单）/天");
        // Both an empty count and 51 fail the count check against the cap of 50 a day.
        type(screen, "51", "");
        submit(screen, "输入数量(上限数量50单）/天");
        type(screen, "10", "");
        submit(screen, "请输入价格");
        // 0.5 is under the 1-yuan minimum.
        type(screen, "10", "0.5");
        submit(screen, "价格不能少于1元");
        type(screen, "10", "20");
        Screens.click(screen, R.id.btn_signOut);
        TestBackend.await(screen::isFinishing);
        // Values are stored as strings: on flag "1", price "20", count "10".
        assertEquals("1", teacher("is_consulting"));
        assertEquals("20", teacher("consulting_price"));
        assertEquals("10", teacher("consulting_number"));

        WechatSettingActivity again = Screens.start(WechatSettingActivity.class, new Intent());
        // Waits for the loaded settings object, read by reflection, before checking the prefilled
        // fields.
        TestBackend.await(() -> ReflectionHelpers.getField(again, "settingInfo") != null);
        assertEquals("10", ((EditText) again.findViewById(R.id.et_count)).getText().toString());
        // Consulting is already open and unchanged, so submit only reports it as open.
        submit(again, "已开通微咨询");
        // Switching off and saving must clear the flag to "0".
        Screens.click(again, R.id.img_urgent);
        Screens.click(again, R.id.btn_signOut);
        TestBackend.await(again::isFinishing);
        assertEquals("0", teacher("is_consulting"));
    }

    @Test
    public void submitAfterTheSettingsFailedToLoadClosesConsulting() {
        Screens.teacher();
        // the settings cannot be loaded: the server is not reachable
        TestBackend.get().stop();
        WechatSettingActivity screen = Screens.start(WechatSettingActivity.class, new Intent());
        // The load attempt has ended once the static loading dialog is cleared.
        TestBackend.await(() -> ReflectionHelpers.getStaticField(BaseActivity.class, "loadingDialog") == null);
        Screens.click(screen, R.id.btn_signOut);
        // With no loaded settings, submit must not finish the screen.
        assertTrue(!screen.isFinishing());
        // Brings the backend back for the tests that follow.
        TestBackend.restart();
    }

    /** 小明's consultation with 王老师 at the status given. */
    private static Consumer<JsonObject> consultation(String status) {
        // Overwrites fields on the first seeded consultation; end_time is epoch seconds held as a
        // string.
        return data -> {
            JsonObject c = data.getAsJsonArray("consultings").get(0).getAsJsonObject();
            c.addProperty("consulting_status", status);
            c.addProperty("price", "30");
            c.addProperty("consulting_title", "孩子数学成绩下滑");
            c.addProperty("consulting_content", "最近两次考试都不及格");
            c.addProperty("end_time", "1700090000");
        };
    }

    @Test
    public void finishedConsultationShowsItsRatingAndOpensItsParts() {
        // andThen applies the status change first, then adds the summary and a rating for the same
        // consultation.
        TestBackend.restart(consultation("3").andThen(data -> {
            JsonObject c = data.getAsJsonArray("consultings").get(0).getAsJsonObject();
            c.addProperty("is_summary", "1");
            c.addProperty("summary_title", "先补基础");
            c.addProperty("summary_content", "每天一页练习");
            JsonObject rating = new JsonObject();
            rating.addProperty("lq_consulting_id", "1");
            rating.addProperty("tid", "1");
            rating.addProperty("uid", "2");
            // Stored as 80; the rating bar is expected to show 4 selected stars.
            rating.addProperty("star", "80");
            data.getAsJsonArray("evaluations").add(rating);
        }));
        TestBackend.login("13800000001", "123456");
        OrderWechatDetailActivity screen = Screens.start(OrderWechatDetailActivity.class, new Intent().putExtra("lq_consulting_id", "1"));
        // Status "3" is shown as finished.
        TestBackend.await(() -> "已完成".equals(Screens.text(screen.getWindow().getDecorView(), R.id.order_type)));
        assertEquals("小明", Screens.text(screen.getWindow().getDecorView(), R.id.tv_teacher_name));
        // Price "30" is shown with the yuan sign in front.
        assertEquals("¥30", Screens.text(screen.getWindow().getDecorView(), R.id.tv_teacher_price));
        assertEquals("先补基础", Screens.text(screen.getWindow().getDecorView(), R.id.tv_wechat_title_master_summary));
        assertEquals(4, ((XLHRatingBar) screen.findViewById(R.id.ratingbar_pingjia)).getCountSelected());

        Screens.click(screen, R.id.layout_wechat_info);
        Intent info = Screens.next(screen);
        WechatDetailMasterSummaryActivity question = Screens.start(WechatDetailMasterSummaryActivity.class, info);
        assertEquals("孩子数学成绩下滑", Screens.text(question.getWindow().getDecorView(), R.id.tv_wechat_title));
        assertEquals("微咨询信息", Screens.text(question.getWindow().getDecorView(), R.id.tv_title_text));

        Screens.click(screen, R.id.layout_wechat_master_summary);
        // For a finished order, the summary section starts its screen with the int extra type 3.
        assertEquals(3, Screens.next(screen).getIntExtra("type", 0));
        Screens.click(screen, R.id.layout_wechat_recording);
        Intent chat = Screens.next(screen);
        assertEquals(WechatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat record opens with the same consulting id.
        assertEquals("1", chat.getStringExtra("lq_consulting_id"));
        Screens.click(screen, R.id.layout_wechat_evaluation);
        assertEquals(OrderWechatjudgeActivity.class.getName(), Screens.next(screen).getComponent().getClassName());
    }

    @Test
    public void unpaidConsultationKeepsItsChatClosedAndAsksForASummary() {
        TestBackend.restart(consultation("0"));
        TestBackend.login("13800000001", "123456");
        OrderWechatDetailActivity screen = Screens.start(OrderWechatDetailActivity.class, new Intent().putExtra("lq_consulting_id", "1"));
        // Status "0" is shown as awaiting payment.
        TestBackend.await(() -> "待付款".equals(Screens.text(screen.getWindow().getDecorView(), R.id.order_type)));
        Screens.click(screen, R.id.layout_wechat_recording);
        // Chat is blocked until payment, with a toast and no new screen.
        assertEquals("请您完成支付后，再进入", ShadowToast.getTextOfLatestToast());
        Screens.click(screen, R.id.layout_wechat_evaluation);
        Screens.click(screen, R.id.layout_wechat_master_summary);
        Intent fill = Screens.next(screen);
        assertEquals(WechatFillMasterSummaryActivity.class.getName(), fill.getComponent().getClassName());
        // Only the summary form was started, so the evaluation tap is expected to start nothing.
        assertTrue(Screens.next(screen) == null);
    }
}
