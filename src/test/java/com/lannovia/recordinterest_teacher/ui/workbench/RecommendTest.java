/*
 * Runs the recommendation screens against TestBackend, restarted before each test with one card
 * order added for user 1 and group 1, then logged in as user 1. Tests move between screens by
 * building the intent the previous screen started, using Screens.next then Screens.start. They
 * wait on list counts or texts because the backend answers asynchronously. Writes are confirmed by
 * looking up records in backend collections through Screens.record.
 */
package com.lannovia.recordinterest_teacher.ui.workbench;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.TestBackend;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.MyCircleActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.recommend.MyRecommendActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.recommend.SubscibeActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.recommend.applyvip.ApplyVipActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.recommend.recommenduser.AddRecommenderActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.recommend.recommenduser.RecommenderActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.recommend.record.RecordActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.recommend.search.SearchRecommendActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My recommendations: counts and circles, adding a circle, its detail, my recommenders, the online and VIP card records. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

    @Before
    public void setUp() {
        // 王老师 holds a paid card order of 20 VIP cards (5 used) for his circle
        TestBackend.restart(data -> {
            // Count 20 and useNum 5 are what the home screen shows in tv_cardNum and tv_useNum;
            // the records page words the same order as 20 cards.
            JsonObject cards = new JsonObject();
            cards.addProperty("uid", "1");
            cards.addProperty("gid", "1");
            cards.addProperty("status", "1");
            cards.addProperty("count", "20");
            cards.addProperty("useNum", "5");
            cards.addProperty("createTime", "2026-01-05");
            data.getAsJsonArray("vipcards").add(cards);
        });
        TestBackend.login("13800000001", "123456");
    }

    private static String text(android.app.Activity screen, int id) {
        // Searches from the window's decor view, so any view on the screen can be read by id.
        return Screens.text(screen.getWindow().getDecorView(), id);
    }

    @Test
    public void circleIsAddedToMyRecommendationsAndShownWithTheCounts() {
        MyRecommendActivity home = Screens.start(MyRecommendActivity.class, new Intent());
        // The card number arriving means the counts have loaded, so the used and online numbers
        // can be read right after.
        TestBackend.await(() -> "20".equals(text(home, R.id.tv_cardNum)));
        assertEquals("5", text(home, R.id.tv_useNum));
        // No circle is recommended yet; after the add below, the same field reads 1.
        assertEquals("0", text(home, R.id.tv_myOnlineNum));

        Screens.click(home, R.id.btn_add);
        SearchRecommendActivity search = Screens.start(SearchRecommendActivity.class, Screens.next(home));
        Screens.click(search, R.id.iv_search);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search)).setText("数学");
        Screens.click(search, R.id.iv_search);
        RecyclerView found = search.findViewById(R.id.xrecyclerview_base);
        // A count of 2 means one circle was found, and it sits at row 1.
        TestBackend.await(() -> found.getAdapter().getItemCount() == 2);
        Screens.tap(Screens.row(found, 1));
        Intent open = Screens.next(search);
        assertEquals(MyCircleActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("type"));

        MyCircleActivity circle = Screens.start(MyCircleActivity.class, open);
        Screens.click(circle, R.id.btn_add_recommender);
        // Adding the recommender finishes the circle screen and the search behind it. Group 1 must
        // then be in recommendGroups.
        TestBackend.await(circle::isFinishing);
        assertTrue(search.isFinishing());
        assertNotNull(Screens.record("recommendGroups", g -> "1".equals(Screens.str(g, "gid"))));

        MyRecommendActivity again = Screens.start(MyRecommendActivity.class, new Intent());
        TestBackend.await(() -> "1".equals(text(again, R.id.tv_myOnlineNum)));
        RecyclerView circles = again.findViewById(R.id.recycler);
        // The added circle shows at row 1 and opens its detail with gid "1".
        TestBackend.await(() -> circles.getAdapter().getItemCount() == 2);
        assertEquals("王老师数学圈", Screens.text(Screens.row(circles, 1), R.id.tv_title));
        Screens.tap(Screens.row(circles, 1));
        Intent detail = Screens.next(again);
        assertEquals(SubscibeActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("gid"));
    }

    @Test
    public void aNewSearchShowsOnlyItsOwnResultsFromTheFirstPage() {
        JsonObject english = new JsonObject();
        english.addProperty("id", "3");
        english.addProperty("uid", "3");
        english.addProperty("name", "英语口语圈");
        // A third group, owned by user 3, gives the second search a different single result. The
        // login is repeated after this restart.
        TestBackend.restart(data -> data.getAsJsonArray("groups").add(english));
        TestBackend.login("13800000001", "123456");
        SearchRecommendActivity search = Screens.start(SearchRecommendActivity.class, new Intent());
        RecyclerView found = search.findViewById(R.id.xrecyclerview_base);
        ((EditText) search.findViewById(R.id.et_search)).setText("数学");
        Screens.click(search, R.id.iv_search);
        TestBackend.await(() -> found.getAdapter().getItemCount() == 2);
        // scrolled to the end, the next page is asked for and turns out empty
        Screens.row(found, 1);
        found.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);

        ((EditText) search.findViewById(R.id.et_search)).setText("英语");
        Screens.click(search, R.id.iv_search);
        // After the empty next page, a new search must still show its own first page: the count
        // stays 2 and row 1 holds the new circle.
        TestBackend.await(() -> found.getAdapter().getItemCount() == 2 && "英语口语圈".equals(Screens.text(Screens.row(found, 1), R.id.tv_title)));
        ((EditText) search.findViewById(R.id.et_search)).setText("物理");
        Screens.click(search, R.id.iv_search);
        // No circle matches, so only the item at position 0 is left, a count of 1.
        TestBackend.await(() -> found.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aNewCircleSearchLoadsItsNextPage() {
        Screens.elevenMoreTeachers();
        // The same paging check as the teacher searches, here run on the circle search.
        Screens.newSearchLoadsItsNextPage(Screens.start(SearchRecommendActivity.class, new Intent()), "数学");
    }

    @Test
    public void aNewTeacherSearchLoadsItsNextPage() {
        Screens.elevenMoreTeachers();
        Screens.newSearchLoadsItsNextPage(Screens.start(AddRecommenderActivity.class, new Intent()), "李");
    }

    @Test
    public void recommendedCircleDetailIsShownAndShared() {
        SubscibeActivity screen = Screens.start(SubscibeActivity.class, new Intent().putExtra("gid", "1"));
        TestBackend.await(() -> "王老师数学圈".equals(text(screen, R.id.sub_title)));
        // The topic and course counts come from the example data for group 1.
        assertEquals("2", text(screen, R.id.tv_count_topic));
        assertEquals("1", text(screen, R.id.tv_count_course));
        Screens.click(screen, R.id.iv_share);
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.btn_wechat) != null);
        // the app keeps one share board for all screens; closed, so the next share opens its own
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void recommenderIsInvitedListedAndDeleted() {
        MyRecommendActivity home = Screens.start(MyRecommendActivity.class, new Intent());
        Screens.click(home, R.id.relative_recommender);
        RecommenderActivity mine = Screens.start(RecommenderActivity.class, Screens.next(home));
        Screens.click(mine, R.id.linear_add);
        AddRecommenderActivity add = Screens.start(AddRecommenderActivity.class, Screens.next(mine));

        Screens.click(add, R.id.iv_search);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_search)).setText("李");
        Screens.click(add, R.id.iv_search);
        RecyclerView teachers = add.findViewById(R.id.xrecyclerview_base);
        // A count of 2 means one teacher matched, at row 1.
        TestBackend.await(() -> teachers.getAdapter().getItemCount() == 2);
        View li = Screens.row(teachers, 1);
        assertEquals("邀请", Screens.text(li, R.id.tv_status));
        Screens.tap(li.findViewById(R.id.tv_status));
        // Inviting finishes the add screen and shows the success toast.
        TestBackend.await(add::isFinishing);
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());

        RecommenderActivity list = Screens.start(RecommenderActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.xrecyclerview_base);
        // The invited teacher is the only recommender, at row 1.
        TestBackend.await(() -> rows.getAdapter().getItemCount() == 2);
        View row = Screens.row(rows, 1);
        assertEquals("李老师", Screens.text(row, R.id.tv_title));
        Screens.tap(row.findViewById(R.id.tv_delete));
        // Deleting drops the count back to 1 and removes the recommendUsers record for ruid "3".
        TestBackend.await(() -> rows.getAdapter().getItemCount() == 1);
        assertNull(Screens.record("recommendUsers", o -> "3".equals(Screens.str(o, "ruid"))));
    }

    @Test
    public void onlineAndVipCardRecordsAreListed() {
        // Posts the invitation directly to the backend, so the online record exists before
        // RecordActivity loads.
        Screens.post("recommend/addRecommendUser", "inviteUid", "3");
        MyRecommendActivity home = Screens.start(MyRecommendActivity.class, new Intent());
        Screens.click(home, R.id.title_right_text);
        RecordActivity records = Screens.start(RecordActivity.class, Screens.next(home));
        // Screens.page reads the list on one page of the records screen: page 0 for online
        // records, page 1 for card records.
        RecyclerView online = Screens.page(records, 0, R.id.recyclerview_base);
        TestBackend.await(() -> online.getAdapter().getItemCount() == 1);
        // The record was created during this test, so its date is today's, formatted as
        // yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 推荐李老师，待接受",
                Screens.text(Screens.row(online, 0), R.id.tv_content));

        RecyclerView cards = Screens.page(records, 1, R.id.recyclerview_base);
        TestBackend.await(() -> cards.getAdapter().getItemCount() == 1);
        View row = Screens.row(cards, 0);
        // The card order from setUp shows its count of 20.
        assertEquals("申请普通VIP卡20张", Screens.text(row, R.id.tv_cardNum));

        Screens.click(home, R.id.relative_vip);
        // Only the started intent is checked; ApplyVipActivity itself is never built.
        assertEquals(ApplyVipActivity.class.getName(), Screens.next(home).getComponent().getClassName());
    }
}
