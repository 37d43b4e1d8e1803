package com.lannovia.recordinterest_teacher.ui.backlog;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.TestBackend;
import com.lannovia.recordinterest_teacher.backend.Backend;
import com.lannovia.recordinterest_teacher.global.AppConstants;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.UserInfo;
import com.lannovia.recordinterest_teacher.ui.MainActivity;
import com.lannovia.recordinterest_teacher.ui.backlog.answer.AnswerActivity;
import com.lannovia.recordinterest_teacher.ui.mine.MyCardActivity;
import com.lannovia.recordinterest_teacher.ui.mine.message.MessageActivity;
import com.lannovia.recordinterest_teacher.ui.tutor.TutorActivity;
import com.lannovia.recordinterest_teacher.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.lannovia.recordinterest_teacher.ui.ScreenSteps.post;
import static com.lannovia.recordinterest_teacher.ui.ScreenSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The to-do tab of the main screen: orders to grab or answer and a recommender invitation from the
 * stand-in, grabbing an order, refusing the invitation, and the title bar's two shortcuts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class BacklogFragmentTest {

    private Backend backend;
    private MainActivity main;
    private ViewGroup list;

    @Before
    public void setUp() {
        backend = TestBackend.restart();
        // 李老师 invites 王老师 to be a recommender (a type-6 row for 王老师); 王老师 invites 李老师 as
        // guest of his small class (a type-5 row for 李老师)
        UserInfo li = TestBackend.login("13800000003", "123456");
        // User 3 invites uid 1, which makes an invitation row on uid 1's list.
        post("recommend/addRecommendUser", "utoken", li.getUtoken(), "inviteUid", "1");
        UserInfo wang = TestBackend.login("13800000001", "123456");
        String smallClass = backend.collection("smallclasses").get(0).getAsJsonObject().get("id").getAsString();
        post("smallclass/inviteGuest", "utoken", wang.getUtoken(), "id", smallClass, "uid", "3");
    }

    /** Logs the teacher in and shows the main screen's to-do tab once its list has loaded. */
    private void open(String phone, String... rows) {
        UserInfo user = TestBackend.login(phone, "123456");
        // Stored under the same store and key the app reads, before the activity is built, so the
        // first load uses this user.
        SpUtil.putString("user_teacher", AppConstants.KEY_TOKEN, user.getUtoken());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment backlog = main.getSupportFragmentManager().findFragmentByTag("daiban");
        list = backlog.getView().findViewById(R.id.xrecyclerview_base);
        // Polls until every given text appears in some row; with no texts the wait ends at once.
        TestBackend.await(() -> {
            for (String text : rows) {
                if (row(list, text) == null) {
                    return false;
                }
            }
            return true;
        });
        // The body is empty because each call removes one started intent; the loop ends at null.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen opened by itself
        }
    }

    @Test
    public void grabbingAnOpenOrderOpensItsAnswerScreen() {
        open("13800000001", "推荐员邀请", "二次函数的顶点怎么求？");
        // The row with the grabbable label holds the open order, and the answered one shows as
        // taken.
        View open = row(list, "可抢单");
        assertEquals("现在完成时怎么用？", ((TextView) open.findViewById(R.id.questioninfo)).getText().toString());
        assertEquals("已接单", ((TextView) row(list, "二次函数的顶点怎么求？").findViewById(R.id.text1)).getText().toString());

        open.findViewById(R.id.btn).performClick();
        // Confirms the grab in the dialog that the row's button opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_rob).performClick();
        TestBackend.await(() -> "1".equals(question("2").get("tid").getAsString()));
        TestBackend.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("pid"));
    }

    @Test
    public void refusingTheInvitationAfterGivingUpAGrabReloadsTheList() {
        open("13800000001", "推荐员邀请", "二次函数的顶点怎么求？");
        row(list, "可抢单").findViewById(R.id.btn).performClick();
        Dialog grab = ShadowDialog.getLatestDialog();
        // Giving up closes the grab without a request; then the invitation is refused on the same
        // list.
        grab.findViewById(R.id.btn_giveup).performClick();

        row(list, "推荐员邀请").findViewById(R.id.tv_refuse).performClick();
        TestBackend.await(() -> row(list, "推荐员邀请") == null);
        // The refused recommender invitation is stored with status "2".
        assertEquals("2", backend.collection("recommendUsers").get(0).getAsJsonObject().get("status").getAsString());
        // Neither giving up the grab nor refusing opens a screen, and the reload keeps both order
        // rows.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(true, row(list, "可抢单") != null && row(list, "已接单") != null);
    }

    @Test
    public void acceptingAClassInvitationTakesItOffTheList() {
        // User 3 sees the small-class invitation made in setUp.
        open("13800000003", "小课邀请");
        assertEquals("周末小班", ((TextView) row(list, "小课邀请").findViewById(R.id.tv_title)).getText().toString());
        row(list, "小课邀请").findViewById(R.id.tv_stay).performClick();
        TestBackend.await(() -> row(list, "小课邀请") == null);
        // Accepting stores status "1" on the invitation.
        assertEquals("1", backend.collection("invitations").get(0).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void acceptingACircleInvitationJoinsTheCircleAsATeacher() {
        // the example data: 王老师's circle invites 赵老师
        open("13800000004", "圈子邀请");
        View invitation = row(list, "圈子邀请");
        assertEquals("王老师数学圈", ((TextView) invitation.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("圈主 王老师", ((TextView) invitation.findViewById(R.id.tv_teacher)).getText().toString());
        invitation.findViewById(R.id.tv_stay).performClick();
        TestBackend.await(() -> row(list, "圈子邀请") == null);
        JsonObject member = null;
        // Keeps the last member with uid 4; if none is found, member stays null and the next line
        // throws.
        for (int i = 0; i < backend.collection("members").size(); i++) {
            JsonObject m = backend.collection("members").get(i).getAsJsonObject();
            member = "4".equals(m.get("uid").getAsString()) ? m : member;
        }
        assertEquals("1", member.get("gid").getAsString());
        assertEquals("teacher", member.get("role").getAsString());
    }

    @Test
    public void titleBarOpensTheCardOrTheTutorApplicationAndTheMessages() {
        open("13800000001");
        main.findViewById(R.id.titleBar_left).performClick();
        assertEquals(MyCardActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // With status "0", the left title button shows a dialog offering the tutor application
        // instead of opening the card.
        MyApplication.getInstance().setTstatus("0");
        main.findViewById(R.id.titleBar_left).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn).performClick();
        assertEquals(TutorActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.titleBar_right).performClick();
        assertEquals(MessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private JsonObject question(String id) {
        for (int i = 0; i < backend.collection("questions").size(); i++) {
            JsonObject q = backend.collection("questions").get(i).getAsJsonObject();
            if (id.equals(q.get("id").getAsString())) {
                return q;
            }
        }
        return null;
    }
}
