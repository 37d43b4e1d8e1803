/*
 * Robolectric tests of the circle screen opened with uid "1" and a type extra. Type "0" is the
 * owner's view, "2" a manager's, and "1" the view that offers adding the circle to
 * recommendations. Each test asserts either on text filled from TestBackend's data or on the
 * intent the next tap starts. Those intents are read with Screens.next, which consumes each one,
 * so successive checks see successive intents. setUp resets the data and logs the teacher in
 * before every test.
 */
package com.lannovia.recordinterest_teacher.ui.workbench;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.TestBackend;
import com.lannovia.recordinterest_teacher.ui.chat.groupui.GroupChatActivity;
import com.lannovia.recordinterest_teacher.ui.login.LoginActivity;
import com.lannovia.recordinterest_teacher.ui.other.ContentActivity;
import com.lannovia.recordinterest_teacher.ui.quickchat.UserCache;
import com.lannovia.recordinterest_teacher.ui.workbench.circleset.CircleSetActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.MyCircleActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.SearchCircleActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.TopicManageActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.topic.TopIcDetailActivityV2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My circle as its owner sees it (type "0") and as a manager sees it (type "2"). */
@RunWith(RobolectricTestRunner.class)
public class MyCircleActivityTest {

    /**
     * Every test opens circle uid "1"; only the type extra changes which buttons the screen shows.
     */
    private MyCircleActivity open(String type) {
        return Screens.start(MyCircleActivity.class, new Intent().putExtra("uid", "1").putExtra("type", type));
    }

    @Before
    public void setUp() {
        Screens.teacher();
    }

    @Test
    public void ownerSeesCircleAndReachesItsScreens() {
        MyCircleActivity circle = open("0");
        assertEquals("王老师数学圈", Screens.text(circle.getWindow().getDecorView(), R.id.tv_title));
        // Adding one member with role "user" to this circle turns this into "1订阅", as the next
        // test shows.
        assertEquals("0订阅", Screens.text(circle.getWindow().getDecorView(), R.id.tv_count_subscribe));
        assertEquals(View.VISIBLE, circle.findViewById(R.id.btn_edit).getVisibility());
        assertEquals(View.VISIBLE, circle.findViewById(R.id.groupchat_layout).getVisibility());

        Screens.click(circle, R.id.btn_introduce);
        Intent intro = Screens.next(circle);
        assertEquals(ContentActivity.class.getName(), intro.getComponent().getClassName());
        // The introduction screen receives the circle's text in the "info" extra.
        assertEquals("每周答疑", intro.getStringExtra("info"));

        Screens.click(circle, R.id.iv_sousuo);
        Intent search = Screens.next(circle);
        assertEquals(SearchCircleActivity.class.getName(), search.getComponent().getClassName());
        // Search inside the circle is keyed by the same uid extra the circle was opened with.
        assertEquals("1", search.getStringExtra("uid"));

        Screens.click(circle, R.id.btn_edit);
        assertEquals(CircleSetActivity.class.getName(), Screens.next(circle).getComponent().getClassName());
    }

    @Test
    public void headerShowsTheTeachersAndTheAssistantHintOfACircleWithoutMessages() {
        // Restarting replaces the data from setUp, so the teacher is logged in again below. The
        // edit adds an empty group-message list and one subscriber to circle "1".
        TestBackend.restart(data -> {
            data.add("groupmsgs", new JsonArray());
            JsonObject student = new JsonObject();
            student.addProperty("gid", "1");
            student.addProperty("uid", "2");
            student.addProperty("role", "user");
            data.getAsJsonArray("members").add(student);
        });
        TestBackend.login("13800000001", "123456");
        MyCircleActivity circle = open("0");
        // One member with role "user" gives one subscriber. The tip still counts two teachers, and
        // the third header image stays hidden.
        assertEquals("1订阅", Screens.text(circle.getWindow().getDecorView(), R.id.tv_count_subscribe));
        assertEquals("等2位导师正在答疑...", Screens.text(circle.getWindow().getDecorView(), R.id.tv_teachertip));
        assertEquals(View.GONE, circle.findViewById(R.id.img_header3).getVisibility());
        // With no group messages, the header falls back to the assistant's fixed hint.
        assertEquals("群助理提示：各位专家正在群组内帮助大家答疑解惑，快进去看看～", Screens.text(circle.getWindow().getDecorView(), R.id.tv_groupmsg));
    }

    @Test
    public void groupChatIsEnteredAfterSigningInToIm() {
        MyCircleActivity circle = open("0");
        Screens.click(circle, R.id.tv_enter_group);
        // No IM user id or signature is cached yet, so entering asks for a fresh log-in.
        // Screens.next consumes that intent, so the later check sees only the chat.
        assertEquals("登录状态失效，请您重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), Screens.next(circle).getComponent().getClassName());

        UserCache.getInstance().setUserId("1");
        UserCache.getInstance().setUserSig("sig-1");
        // Saving the cached id and signature lets the second tap go on to the chat.
        UserCache.getInstance().saveToPreferences(circle);
        Screens.click(circle, R.id.tv_enter_group);
        // Entering the chat is asynchronous. Peeking waits without consuming the intent that
        // Screens.next reads next.
        TestBackend.await(() -> shadowOf(circle).peekNextStartedActivity() != null);
        Intent chat = Screens.next(circle);
        assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void searchInsideCircleListsMatchingTopics() {
        SearchCircleActivity search = Screens.start(SearchCircleActivity.class, new Intent().putExtra("uid", "1").putExtra("type", "0"));
        Screens.click(search, R.id.search_img);
        // An empty keyword leaves the result tabs hidden.
        assertEquals(View.GONE, search.findViewById(R.id.tab_layout).getVisibility());

        ((EditText) search.findViewById(R.id.edittext_found)).setText("二次");
        Screens.click(search, R.id.search_img);
        assertEquals(View.VISIBLE, search.findViewById(R.id.tab_layout).getVisibility());
        RecyclerView topics = search.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.xrecyclerview_base);
        // The first fragment holds the topic results; two items are the header and the one
        // matching topic.
        TestBackend.await(() -> topics.getAdapter().getItemCount() == 2);
    }

    @Test
    public void managerOpensTopicManagement() {
        MyCircleActivity circle = open("2");
        assertEquals(View.VISIBLE, circle.findViewById(R.id.btn_subscribe).getVisibility());
        Screens.click(circle, R.id.btn_subscribe);
        Intent manage = Screens.next(circle);
        assertEquals(TopicManageActivity.class.getName(), manage.getComponent().getClassName());
        // The topic manager is keyed by "gid", which here has the same value as the circle's uid.
        assertEquals("1", manage.getStringExtra("gid"));
    }

    @Test
    public void addsCircleToMyRecommendations() {
        MyCircleActivity circle = open("1");
        Screens.click(circle, R.id.btn_add_recommender);
        // The request is awaited through the recommendGroups record for gid "1" rather than
        // through anything on screen.
        TestBackend.await(() -> Screens.record("recommendGroups", g -> "1".equals(Screens.str(g, "gid"))) != null);
    }

    @Test
    public void topicTabLikesCommentsAndOpensATopic() {
        MyCircleActivity circle = open("0");
        Fragment topics = circle.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = topics.getView().findViewById(R.id.xrecyclerview_base);
        // More than two items ensures row 1 exists below the header before its buttons are
        // clicked.
        TestBackend.await(() -> list.getAdapter().getItemCount() > 2);

        Screens.row(list, 1).findViewById(R.id.img_zan).performClick();
        // The like icon switches to zan_xz once the like request returns. The lauds record then
        // carries the logged-in teacher's uid "1".
        TestBackend.await(() -> shadowOf(((ImageView) Screens.row(list, 1).findViewById(R.id.img_zan)).getDrawable())
                .getCreatedFromResId() == R.drawable.zan_xz);
        assertEquals("1", Screens.str(Screens.record("lauds", l -> true), "uid"));

        Screens.row(list, 1).findViewById(R.id.pinglun_img).performClick();
        Screens.comment("好题");
        // The comment dialog is opened by the previous click; Screens.comment waits for it before
        // typing.
        TestBackend.await(() -> Screens.record("comments", c -> "好题".equals(Screens.str(c, "info"))) != null);

        Screens.tap(Screens.row(list, 1));
        Intent detail = Screens.next(circle);
        assertEquals(TopIcDetailActivityV2.class.getName(), detail.getComponent().getClassName());
        assertNotNull(detail.getStringExtra("id"));
        // Opening a topic leaves the list loaded rather than reset.
        assertTrue(list.getAdapter().getItemCount() > 2);
    }
}
