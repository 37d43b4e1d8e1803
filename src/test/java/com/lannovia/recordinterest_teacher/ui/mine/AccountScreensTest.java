/*
 * Covers the screens of the Mine tab, logged in through setUp as the account with uid 1. Static
 * helpers lay a list out to reach its rows, tap past ClickUtil's double-click guard, read a
 * TextView's text and find a stored user by uid; they are public and static so they can be used
 * without an instance. Each test builds a screen through Robolectric, drives it by clicks and
 * typed text, waits on TestBackend.await for asynchronous loads, and then checks both the screen
 * and the backend's collections.
 */
package com.lannovia.recordinterest_teacher.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.TestBackend;
import com.lannovia.recordinterest_teacher.backend.Backend;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.ui.mine.message.MessageActivity;
import com.lannovia.recordinterest_teacher.ui.address.ChooseCityActivity;
import com.lannovia.recordinterest_teacher.ui.address.ChooseProvinceActivity;
import com.lannovia.recordinterest_teacher.ui.other.BigImageViewPagerActivity;
import com.lannovia.recordinterest_teacher.ui.other.HtmlActivity;
import com.lannovia.recordinterest_teacher.ui.other.PersonalPageActivity;
import com.lannovia.recordinterest_teacher.ui.teacher.CircleGuestListActivity;
import com.lannovia.recordinterest_teacher.utils.ClickUtil;
import com.lannovia.recordinterest_teacher.utils.SpUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screens of the Mine tab against the backend stand-in, logged in as 王老师
 * (uid 1, certified and contracted).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Read after each action to check what the screens stored.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.restart();
        // Log-in before each test; the one test that restarts with changed data logs in again.
        TestBackend.login("13800000001", "123456");
    }

    /** Lays the list out so that its rows exist; row 0 is the refresh header. */
    public static View row(RecyclerView list, int position) {
        // A RecyclerView creates holders only after measure and layout, so the list is forced to
        // 480 by 800. A position that is not yet loaded or falls outside that area gives null,
        // which the awaits rely on. XRecyclerView lists start their items at 1; the plain lists of
        // the region screens start at 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** A tap after a pause: taps within a second of the last count as a double click and are dropped. */
    public static void tap(View view) {
        // The static lastClickTime is set to 0 by reflection, so the tap counts as the first after
        // a long pause and is not dropped.
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L);
        view.performClick();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void feedbackIsSavedAndEmptyTextRefused() {
        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        EditText input = activity.findViewById(R.id.edit_back);

        // Text of only spaces counts as empty and is refused with a toast.
        input.setText("   ");
        activity.findViewById(R.id.title_right_text).performClick();
        assertEquals("请输入您要反馈的内容", ShadowToast.getTextOfLatestToast());

        input.setText("希望增加夜间模式");
        // The counter shows the typed length over the limit: the text typed here has eight
        // characters, giving 8/500.
        assertEquals("8/500", text(activity, R.id.number));
        activity.findViewById(R.id.title_right_text).performClick();
        TestBackend.await(activity::isFinishing);
        // The feedback record holds the text and the uid of the logged-in user, 1.
        JsonObject saved = backend.collection("feedback").get(0).getAsJsonObject();
        assertEquals("希望增加夜间模式", saved.get("content").getAsString());
        assertEquals("1", saved.get("uid").getAsString());
    }

    @Test
    public void messagesAreMarkedReadRefreshedAndDeleted() {
        MessageActivity activity = Robolectric.setupActivity(MessageActivity.class);
        XRecyclerView list = activity.findViewById(R.id.xrecyclerview_base);
        // Row 1 is the first message, after the refresh header.
        TestBackend.await(() -> row(list, 1) != null);
        View first = row(list, 1);
        assertEquals("欢迎入驻", ((TextView) first.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_tag).getVisibility());
        // loading the list marks what it shows as read
        TestBackend.await(() -> "1".equals(backend.collection("messages").get(0).getAsJsonObject().get("mread").getAsString()));

        // a pull reloads the list, which now shows the message as read
        list.refresh();
        TestBackend.await(() -> row(list, 1) != null && row(list, 1).findViewById(R.id.iv_tag).getVisibility() == View.GONE);

        // Deleting the only message empties the collection, and the screen then shows its empty
        // text.
        row(list, 1).findViewById(R.id.tv_delete).performClick();
        TestBackend.await(() -> backend.collection("messages").size() == 0);
        TestBackend.await(() -> activity.findViewById(R.id.empty_text) != null);
        assertEquals("你还没有收到任何消息", text(activity, R.id.empty_text));
    }

    @Test
    public void likeMeListsTheLikersAndSubscribeShowsEmpty() {
        // reqTag "1" lists the users who liked the teacher; "2" lists another group that is empty
        // in the seed data, giving the empty layout and a count of 0.
        LikeMeActivity likes = Robolectric.buildActivity(LikeMeActivity.class,
                new Intent().putExtra("reqTag", "1")).setup().get();
        XRecyclerView list = likes.findViewById(R.id.xrecycler_likeme);
        TestBackend.await(() -> row(list, 1) != null);
        assertEquals("全部用户1人", text(likes, R.id.tv_count));
        assertEquals("小明", ((TextView) row(list, 1).findViewById(R.id.tv_name)).getText().toString());

        LikeMeActivity buyers = Robolectric.buildActivity(LikeMeActivity.class,
                new Intent().putExtra("reqTag", "2")).setup().get();
        TestBackend.await(() -> buyers.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
        assertEquals("全部用户0人", text(buyers, R.id.tv_count));
    }

    @Test
    public void settingsLogsOutAndOpensPasswordChange() {
        // A token is saved first so the log-out below has one to clear.
        SpUtil.putString("user_teacher", "user_token", MyApplication.getInstance().getToken());
        ActivityController<SetActivity> controller = Robolectric.buildActivity(SetActivity.class).setup();
        SetActivity activity = controller.get();
        assertFalse(text(activity, R.id.tv_mb).isEmpty());

        activity.findViewById(R.id.relative_modify).performClick();
        assertEquals(PassOneActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.btn_signOut).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming the dialog clears the user and the saved token and closes the settings screen
        // with RESULT_OK.
        confirm.findViewById(R.id.dialog_delete_sure_tv).performClick();
        assertNull(MyApplication.getInstance().getUserInfo());
        assertEquals("", SpUtil.getString("user_teacher", "user_token"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void passwordIsChangedWithAnSmsCode() {
        PassOneActivity one = Robolectric.setupActivity(PassOneActivity.class);
        // The phone is filled in from the logged-in user, so only the code has to be entered.
        assertEquals("13800000001", text(one, R.id.edit_phone));
        one.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        one.findViewById(R.id.tv_getcode).performClick();
        TestBackend.await(() -> backend.smsCode("13800000001", "2") != null);
        // The button is disabled during the resend countdown, which shows the code request was
        // handled.
        TestBackend.await(() -> !one.findViewById(R.id.tv_getcode).isEnabled());
        ((EditText) one.findViewById(R.id.edit_code)).setText(backend.smsCode("13800000001", "2"));
        one.findViewById(R.id.btn_next).performClick();
        Intent next = shadowOf(one).getNextStartedActivity();
        assertEquals(PassTwoActivity.class.getName(), next.getComponent().getClassName());

        PassTwoActivity two = Robolectric.buildActivity(PassTwoActivity.class, next).setup().get();
        two.findViewById(R.id.confirm).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        ((EditText) two.findViewById(R.id.edit_pass)).setText("654321");
        two.findViewById(R.id.confirm).performClick();
        TestBackend.await(two::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The changed password is accepted by a new log-in.
        assertNotNull(TestBackend.login("13800000001", "654321").getUtoken());
    }

    @Test
    public void personalPageShowsTheUserOfItsUidWithItsRatingAndShares() {
        // two ratings of 李老师, 4 and 5 stars
        backend = TestBackend.restart(data -> {
            for (String star : new String[]{"4", "5"}) {
                JsonObject rating = new JsonObject();
                rating.addProperty("tid", "3");
                rating.addProperty("uid", "2");
                rating.addProperty("star", star);
                data.getAsJsonArray("evaluations").add(rating);
            }
        });
        TestBackend.login("13800000001", "123456");
        PersonalPageActivity page = Robolectric.buildActivity(PersonalPageActivity.class,
                new Intent().putExtra("uid", "3")).setup().get();
        TestBackend.await(() -> "李老师".equals(text(page, R.id.tv_username)));
        assertEquals("一级教师", text(page, R.id.tv_userposition));
        assertEquals("认证", text(page, R.id.tv_usertag));
        assertEquals("2人评价", text(page, R.id.tv_pingjianum));
        // 4 and 5 average 4.5, and the bar shows 5 stars selected.
        assertEquals(5, ((XLHRatingBar) page.findViewById(R.id.ratingbar_pingjia)).getCountSelected());

        page.findViewById(R.id.btn_share).performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_wechat) != null);
    }

    @Test
    public void circleButtonWaitsForTheProfile() {
        // No user has uid 99, so loading ends in a toast, and without a loaded profile the circle
        // button starts nothing.
        PersonalPageActivity page = Robolectric.buildActivity(PersonalPageActivity.class,
                new Intent().putExtra("uid", "99")).setup().get();
        TestBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        page.findViewById(R.id.btn_circle).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void circleGuestsAreListedAndOpenTheirPage() {
        CircleGuestListActivity activity = Robolectric.buildActivity(CircleGuestListActivity.class,
                new Intent().putExtra("gid", "1")).setup().get();
        XRecyclerView list = activity.findViewById(R.id.xrecyclerview_base);
        // Row 2 is the second guest, after the header.
        TestBackend.await(() -> row(list, 2) != null);
        TextView name = row(list, 2).findViewById(R.id.tv_teacher_name);
        assertEquals("李老师", name.getText().toString());
        row(list, 2).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("3", page.getStringExtra("uid"));
    }

    @Test
    public void myCardShowsTheCertifiedTeacher() {
        MyCardActivity card = Robolectric.setupActivity(MyCardActivity.class);
        TestBackend.await(() -> "王老师".equals(text(card, R.id.card_name)));
        assertEquals("高级教师", text(card, R.id.card_position));
    }

    @Test
    public void myInfoIsEditedWithRegionAndSaved() {
        ActivityController<MineInfoActivity> controller = Robolectric.buildActivity(MineInfoActivity.class).setup();
        MineInfoActivity info = controller.get();
        TestBackend.await(() -> "王老师".equals(text(info, R.id.info_name)));
        ((EditText) info.findViewById(R.id.info_title)).setText("特级教师");

        // The region is picked across two screens: the first province, then its first city. The
        // city screen's confirm starts an intent back to the edit screen.
        info.findViewById(R.id.relative_choice).performClick();
        Intent choose = shadowOf(info).getNextStartedActivity();
        assertTrue(choose.getBooleanExtra("isMine", false));
        ChooseProvinceActivity provinces = Robolectric.buildActivity(ChooseProvinceActivity.class, choose).setup().get();
        RecyclerView provinceList = provinces.findViewById(R.id.recyclerview_base);
        TestBackend.await(() -> row(provinceList, 0) != null);
        tap(row(provinceList, 0));
        ChooseCityActivity cities = Robolectric.buildActivity(ChooseCityActivity.class,
                shadowOf(provinces).getNextStartedActivity()).setup().get();
        RecyclerView cityList = cities.findViewById(R.id.recyclerview_base);
        TestBackend.await(() -> row(cityList, 0) != null);
        tap(row(cityList, 0));
        cities.findViewById(R.id.title_right_text).performClick();
        // the city screen hands the region back to the (single) edit screen
        controller.newIntent(shadowOf(cities).getNextStartedActivity());
        assertEquals("上海 上海", text(info, R.id.text_address));

        info.findViewById(R.id.title_right_text).performClick();
        TestBackend.await(info::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        // The first province and city have ids 3 and 4; uinfo and typelist were not edited and
        // keep their seed values.
        JsonObject saved = user(backend, "1");
        assertEquals("特级教师", saved.get("tposition").getAsString());
        assertEquals("3", saved.get("uprovid").getAsString());
        assertEquals("4", saved.get("ucityid").getAsString());
        assertEquals("初中数学", saved.get("uinfo").getAsString());

        // shown again as saved: the region's names and the label
        MineInfoActivity again = Robolectric.buildActivity(MineInfoActivity.class).setup().get();
        TestBackend.await(() -> "上海 上海".equals(text(again, R.id.text_address)));
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.recycler_label)).getAdapter().getItemCount());
        assertEquals("[\"数学\"]", saved.get("typelist").toString());
    }

    @Test
    public void bigImagesOpenAtTheirPositionAndWebPagesLoad() {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("a.jpg", "b.jpg", "c.jpg"));
        BigImageViewPagerActivity images = Robolectric.buildActivity(BigImageViewPagerActivity.class,
                new Intent().putExtra("urlList", urls).putExtra("position", 1)).setup().get();
        // Position 1 is zero-based in the pager, and the index label counts from one.
        assertEquals("2/3", text(images, R.id.tv_index));
        assertEquals(1, ((ViewPager) images.findViewById(R.id.viewpager_image)).getCurrentItem());

        // Start is given the images screen as context, so the started intent is read from that
        // screen's shadow.
        HtmlActivity.Start(images, backend.getBaseUrl() + "share/teacher/1");
        HtmlActivity page = Robolectric.buildActivity(HtmlActivity.class, shadowOf(images).getNextStartedActivity()).setup().get();
        assertEquals(backend.getBaseUrl() + "share/teacher/1", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /**
     * Linear search of the users collection by uid compared as a string; returns null when no user
     * has that uid.
     */
    public static JsonObject user(Backend backend, String uid) {
        JsonArray users = backend.collection("users");
        for (int i = 0; i < users.size(); i++) {
            if (uid.equals(users.get(i).getAsJsonObject().get("uid").getAsString())) {
                return users.get(i).getAsJsonObject();
            }
        }
        return null;
    }
}
