/*
 * Robolectric tests of the small-class screens against backend data restarted for each test,
 * either through Screens.teacher, through classes() or inline. The form tests tap keep again after
 * each field is filled, walking the form's checks in their fixed order until the class is saved
 * and can be found in smallclasses. The search tests read the four tabs of ClassSearchActivity2
 * through page, which waits for the expected row count. The last test seeds bills and reads the
 * income totals on the class management screen.
 */
package com.lannovia.recordinterest_teacher.ui.workbench;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.TestBackend;
import com.lannovia.recordinterest_teacher.global.AppConstants;
import com.lannovia.recordinterest_teacher.ui.workbench.classmanage.ClassManageActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.classmanage.ClassSearchActivity2;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.course.CoursePlayActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.smallclass.SmallClassActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Small classes: creating one, the lists (drafts, to open, playback, inviting me), search, editing a draft. */
@RunWith(RobolectricTestRunner.class)
public class SmallClassTest {

    /**
     * Only status, start and isend vary between the seeded classes. Status "0" is a draft and "1"
     * is published; start is in epoch seconds, and isend "1" marks an ended class. These three
     * fields decide which search tab lists each class.
     */
    private static JsonObject smallClass(String id, String uid, String name, String status, long start, String isend) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("uid", uid);
        c.addProperty("gid", "1");
        c.addProperty("name", name);
        c.addProperty("price", "15");
        c.addProperty("info", "<p>几何入门</p>");
        c.addProperty("labelId", "1");
        c.addProperty("types", "数学");
        c.addProperty("status", status);
        c.addProperty("start", String.valueOf(start));
        c.addProperty("isopen", "0");
        c.addProperty("isend", isend);
        return c;
    }

    /** 王老师's draft, his class that may start now, his ended one, and 李老师's class he is invited to. */
    private static void classes() {
        // Seconds, to match the start field. The draft is a day ahead (+86400), class 6 began a
        // minute ago (-60), class 7 a day ago, and class 8 is an hour ahead.
        long now = System.currentTimeMillis() / 1000;
        TestBackend.restart(data -> {
            data.getAsJsonArray("smallclasses").add(smallClass("5", "1", "几何草稿", "0", now + 86400, "0"));
            data.getAsJsonArray("smallclasses").add(smallClass("6", "1", "函数直播课", "1", now - 60, "0"));
            data.getAsJsonArray("smallclasses").add(smallClass("7", "1", "往期代数课", "1", now - 86400, "1"));
            data.getAsJsonArray("smallclasses").add(smallClass("8", "3", "英语口语课", "1", now + 3600, "0"));
            // User 3 invites user 1, the logged-in teacher, to class 8. That is why 英语口语课 appears
            // on the inviting-me tab.
            JsonObject invitation = new JsonObject();
            invitation.addProperty("cid", "8");
            invitation.addProperty("uid", "1");
            invitation.addProperty("from", "3");
            invitation.addProperty("status", "0");
            data.getAsJsonArray("invitations").add(invitation);
        });
        // The restart replaced the data, so the teacher logs in again with the same phone and
        // password that Screens.teacher uses.
        TestBackend.login("13800000001", "123456");
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Each tap of keep reports only the first missing or bad field. Calling submit after each fill
     * therefore checks the order: title, label, price, then time.
     */
    private static void submit(SmallClassActivity screen, String toast) {
        Screens.click(screen, R.id.btn_keep);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** The list on page {@code index} of the search screen's tabs, once its rows arrived. */
    private static RecyclerView page(Activity screen, int index, int rows) {
        RecyclerView list = Screens.page(screen, index, R.id.xrecyclerview_base);
        // The adapter also counts the XRecyclerView's refresh header, so a tab with n rows holds n
        // + 1 items.
        TestBackend.await(() -> list.getAdapter().getItemCount() == rows + 1);
        return list;
    }

    @Test
    public void classIsKeptAsDraftAfterItsChecks() {
        Screens.teacher();
        SmallClassActivity screen = Screens.start(SmallClassActivity.class, new Intent());
        submit(screen, "请输入小课标题");
        type(screen, R.id.et_title, "暑期几何课");
        submit(screen, "请输入小课标签");

        Screens.click(screen, R.id.linear_label);
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_keep) != null);
        Dialog labels = ShadowDialog.getLatestDialog();
        // The label list has no header, so row 0 is its first label. Confirming it shows 英语, which
        // the saved draft stores as labelId "2".
        Screens.tap(Screens.row(labels.findViewById(R.id.recycler_label), 0));
        labels.findViewById(R.id.tv_keep).performClick();
        assertEquals("英语", Screens.text(screen.getWindow().getDecorView(), R.id.tv_label));

        submit(screen, "请输入小课价格");
        type(screen, R.id.et_price, "10000.5");
        // 10000.5 is just over the 10000 cap, so the price is refused; 30 then passes.
        submit(screen, "小课价格不能超过10000￥");
        type(screen, R.id.et_price, "30");
        submit(screen, "请选择开课时间");

        Screens.click(screen, R.id.linear_time);
        // The picker is a dialog fragment tagged "all". Confirming it without turning the wheels
        // takes the time it shows by default.
        DialogFragment picker = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("all");
        picker.getDialog().findViewById(R.id.tv_timepicker_sure).performClick();
        Screens.click(screen, R.id.btn_keep);
        TestBackend.await(screen::isFinishing);
        JsonObject draft = Screens.record("smallclasses", c -> "暑期几何课".equals(Screens.str(c, "name")));
        // A class kept this way is a draft (status "0"). The price saved is the last value typed,
        // 30, not the refused one.
        assertEquals("0", Screens.str(draft, "status"));
        assertEquals("30", Screens.str(draft, "price"));
        assertEquals("2", Screens.str(draft, "labelId"));
    }

    @Test
    public void screenRecreatedWhileTheTimePickerIsOpenDropsThePicker() {
        Screens.teacher();
        // The test keeps the controller so it can recreate the screen while the picker is open.
        ActivityController<SmallClassActivity> controller = Robolectric.buildActivity(SmallClassActivity.class).setup();
        Screens.click(controller.get(), R.id.linear_time);
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("all"));
        controller.recreate();
        TestBackend.await(() -> true);
        // After recreation no fragment is tagged "all", so the picker is not restored with the
        // screen.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("all"));
    }

    @Test
    public void draftIsFoundAndOpensForEditing() {
        classes();
        ClassSearchActivity2 screen = Screens.start(ClassSearchActivity2.class, new Intent());
        Screens.click(screen, R.id.search_img);
        // An empty keyword is refused before any request is sent.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.edittext_found, "几何");
        Screens.click(screen, R.id.search_img);
        RecyclerView drafts = page(screen, 0, 1);
        // Row 1, because row 0 is the refresh header.
        View row = Screens.row(drafts, 1);
        assertEquals("几何草稿", Screens.text(row, R.id.tv_title));

        Screens.tap(row.findViewById(R.id.btn));
        Intent edit = Screens.next(screen);
        // The draft's button opens the form with the draft's id, 5, as the id extra.
        assertEquals("5", edit.getStringExtra("id"));
        SmallClassActivity form = Screens.start(SmallClassActivity.class, edit);
        // The form loads the draft from the backend, so the test waits for its title to arrive.
        TestBackend.await(() -> "几何草稿".equals(((EditText) form.findViewById(R.id.et_title)).getText().toString()));
        // The draft's info field is not empty, so the introduction line reads 已填写 instead of
        // staying blank.
        assertEquals("已填写", Screens.text(form.getWindow().getDecorView(), R.id.tv_introduce));
    }

    @Test
    public void classesToOpenEndedAndInvitingMeAreListed() {
        classes();
        // openCourseId is static and outlives earlier tests, so it is cleared first; otherwise the
        // assertNull below could see a stale id.
        AppConstants.openCourseId = null;
        ClassSearchActivity2 screen = Screens.start(ClassSearchActivity2.class, new Intent());

        RecyclerView toOpen = page(screen, 1, 2);
        // newest first: the class that may start now, then 周末小班 of the example data, weeks away
        Screens.tap(Screens.row(toOpen, 2).findViewById(R.id.tv_stay));
        // The far-off class cannot be opened yet. The toast appears and openCourseId stays unset.
        assertEquals("未到开课时间", ShadowToast.getTextOfLatestToast());
        assertNull(AppConstants.openCourseId);
        View now = Screens.row(toOpen, 1);
        assertEquals("函数直播课", Screens.text(now, R.id.tv_title));
        Screens.tap(now.findViewById(R.id.tv_stay));
        // Class 6 started a minute ago, so it opens. The id is set only after the request returns,
        // hence the wait.
        TestBackend.await(() -> "6".equals(AppConstants.openCourseId));
        Screens.tap(now);
        Intent play = Screens.next(screen);
        assertEquals(CoursePlayActivity.class.getName(), play.getComponent().getClassName());
        // Tapping the opened row starts CoursePlayActivity with the class id as courseId.
        assertEquals("6", play.getStringExtra("courseId"));

        RecyclerView ended = page(screen, 2, 1);
        // Class 7 is ended (isend "1"), so it appears only on the playback tab.
        assertEquals("往期代数课", Screens.text(Screens.row(ended, 1), R.id.tv_title));

        RecyclerView inviting = page(screen, 3, 1);
        View invited = Screens.row(inviting, 1);
        assertEquals("英语口语课", Screens.text(invited, R.id.tv_title));
        Screens.tap(invited.findViewById(R.id.tv_stay));
        // No wait is needed here: the invited class sets openCourseId as soon as its button is
        // tapped.
        assertEquals("8", AppConstants.openCourseId);
    }

    @Test
    public void classManagementShowsTheIncome() {
        TestBackend.restart(data -> {
            // Only the smallclass bill counts toward tv_zhibo (12), while the reward bill goes to
            // tv_zanshang (3). Each income source therefore shows its own total.
            data.getAsJsonArray("bills").add(bill("smallclass", "12"));
            data.getAsJsonArray("bills").add(bill("reward", "3"));
        });
        TestBackend.login("13800000001", "123456");
        ClassManageActivity screen = Screens.start(ClassManageActivity.class, new Intent());
        TestBackend.await(() -> "12".equals(Screens.text(screen.getWindow().getDecorView(), R.id.tv_zhibo)));
        assertEquals("3", Screens.text(screen.getWindow().getDecorView(), R.id.tv_zanshang));
    }

    private static JsonObject bill(String type, String money) {
        JsonObject b = new JsonObject();
        b.addProperty("uid", "1");
        // inserttype "1" marks these as income to user 1, which is what the management screen
        // totals.
        b.addProperty("inserttype", "1");
        b.addProperty("type", type);
        b.addProperty("money", money);
        return b;
    }
}
