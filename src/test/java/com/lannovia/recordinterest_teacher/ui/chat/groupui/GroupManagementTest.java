/*
 * Drives the group-management screens for group 1 as the teacher logged in by
 * ChatScreens.loginTeacher, with TestBackend restarted for each test. Each test builds one screen
 * with the extras it reads and waits with TestBackend.await for the backend's reply to render. It
 * then taps through to the next screen via ChatScreens.next and checks either a toast for refused
 * input or the record that reached TestBackend's collections. tearDown logs out because the IM
 * login, UserCache and the AppConstants flags are process statics; one test sets those flags on
 * purpose.
 */
package com.lannovia.recordinterest_teacher.ui.chat.groupui;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.TestBackend;
import com.lannovia.recordinterest_teacher.global.AppConstants;
import com.lannovia.recordinterest_teacher.greendao.impl.GroupMsgDaoImpl;
import com.lannovia.recordinterest_teacher.model.bean.GroupMsgBean;
import com.lannovia.recordinterest_teacher.ui.chat.ChatScreens;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The group's profile, bulletins, tutors, a member's ban and the group's name, through the
 * screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupManagementTest {

    @After
    public void tearDown() {
        ChatScreens.logout();
    }

    @Before
    public void setUp() {
        TestBackend.restart();
        ChatScreens.loginTeacher();
    }

    private GroupProfileActivity openProfile() {
        Intent intent = new Intent().putExtra("identify", "1").putExtra("title", "王老师数学圈");
        GroupProfileActivity profile = Robolectric.buildActivity(GroupProfileActivity.class, intent).setup().get();
        // The tutor count reading 共2人 shows that the profile's request has returned, so callers
        // can read the name and tap its rows.
        TestBackend.await(() -> ChatScreens.texts(profile.findViewById(R.id.tv_tutorcount)).contains("共2人"));
        return profile;
    }

    @Test
    public void profileShowsTheGroupAndClearsItsHistory() {
        // A locally stored message of group 1 with seq 77, so clearing the history has a database
        // row to remove as well as the server's history.
        GroupMsgBean local = new GroupMsgBean();
        local.setSxb_cid("77");
        local.setGroupid("1");
        local.setMsgseq("77");
        GroupMsgDaoImpl.getInstance().insertOrReplace(local);

        GroupProfileActivity profile = openProfile();
        assertEquals("王老师数学圈", ChatScreens.texts(profile.findViewById(R.id.tv_groupname)).replace("|", ""));
        // tap zeroes ClickUtil's last tap time, so this click is not dropped as a repeat.
        ChatScreens.tap(profile.findViewById(R.id.tv_groupmsgclear));
        // The confirmation dialog is the latest one shown, and its sure button performs the
        // deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete_sure_tv).performClick();
        TestBackend.await(() -> "删除聊天记录成功".equals(ShadowToast.getTextOfLatestToast()));
        // The local row inserted at the start must be gone as well, not only the server's history.
        assertNull(GroupMsgDaoImpl.getInstance().queryByGroupAndSeq("1", "77"));
        // Clearing sets both AppConstants flags; the logout in tearDown resets them for later
        // tests.
        assertTrue(AppConstants.cachedFlagN);
        assertTrue(AppConstants.needClearMessages);
    }

    @Test
    public void readsAndPostsBulletins() {
        GroupBulletinListActivity list = Robolectric.buildActivity(GroupBulletinListActivity.class,
                new Intent().putExtra("identify", "1")).setup().get();
        // Layout runs inside each poll, because the rows exist only after a layout pass made once
        // the data has arrived.
        TestBackend.await(() -> { ChatScreens.layout(list.findViewById(R.id.xrecyclerview_base));
            return ChatScreens.texts(list.findViewById(R.id.xrecyclerview_base)).contains("开圈"); });

        // The title bar's right text opens the create screen.
        list.findViewById(R.id.title_right_text).performClick();
        GroupBulletinCreatelActivity create = ChatScreens.next(list, GroupBulletinCreatelActivity.class);
        EditText title = create.findViewById(R.id.et_groupbulletintitle);
        EditText content = create.findViewById(R.id.et_groupbulletincontent);
        content.setText("周三晚上八点统一答疑，请提前准备问题。");
        create.findViewById(R.id.tv_groupbulletinsend).performClick();
        // The toast is read right after the click with no wait, so content without a title is
        // refused by the screen itself.
        assertEquals("请填写公告标题和内容", ShadowToast.getTextOfLatestToast());

        title.setText("本周答疑安排");
        create.findViewById(R.id.tv_groupbulletinsend).performClick();
        // The collection is read only after the screen is finishing, which follows the post.
        TestBackend.await(create::isFinishing);
        boolean stored = false;
        // Every stored notice is scanned, not only the last one, because the seed already holds
        // notices; the list above showed 开圈.
        for (JsonElement n : TestBackend.get().collection("notices")) {
            stored |= "本周答疑安排".equals(n.getAsJsonObject().get("sxb_ntitle").getAsString());
        }
        assertTrue(stored);
    }

    @Test
    public void listsTheTutors() {
        // type tutor asks for the tutor list; both of the default tutors, the 共2人 the profile
        // counts, must appear.
        Intent intent = new Intent().putExtra("identify", "1").putExtra("title", "王老师数学圈").putExtra("type", "tutor");
        GroupMemberListActivityV2 tutors = Robolectric.buildActivity(GroupMemberListActivityV2.class, intent).setup().get();
        TestBackend.await(() -> { ChatScreens.layout(tutors.findViewById(R.id.xrecyclerview_base));
            String shown = ChatScreens.texts(tutors.findViewById(R.id.xrecyclerview_base));
            return shown.contains("王老师") && shown.contains("李老师"); });
    }

    @Test
    public void listsTheUsers() {
        // 小明 joins 王老师数学圈 as a user
        TestBackend.restart(data -> {
            // A member row with role user for uid 2 in group 1, so the user list has an entry
            // beyond the tutors.
            JsonObject member = new JsonObject();
            member.addProperty("id", "3");
            member.addProperty("gid", "1");
            member.addProperty("uid", "2");
            member.addProperty("role", "user");
            member.addProperty("sxb_banned_state", "0");
            member.addProperty("created", "1700000000");
            data.getAsJsonArray("members").add(member);
        });
        // Logs in again after this reseeding restart, just as setUp does after its own.
        ChatScreens.loginTeacher();
        Intent intent = new Intent().putExtra("identify", "1").putExtra("type", "user");
        GroupMemberListActivity users = Robolectric.buildActivity(GroupMemberListActivity.class, intent).setup().get();
        TestBackend.await(() -> { ChatScreens.layout(users.findViewById(R.id.xrecyclerview_base));
            return ChatScreens.texts(users.findViewById(R.id.xrecyclerview_base)).contains("小明"); });
    }

    @Test
    public void bansAMemberForAnHour() {
        Intent intent = new Intent().putExtra("identify", "1").putExtra("uid", "3").putExtra("title", "王老师数学圈");
        // Opens the settings of member uid 3 in group 1; the member's name appearing shows that
        // the data has loaded.
        GroupMemberSetActivity member = Robolectric.buildActivity(GroupMemberSetActivity.class, intent).setup().get();
        TestBackend.await(() -> ChatScreens.texts(member.findViewById(R.id.tv_groupmembername)).contains("李老师"));
        member.findViewById(R.id.tv_groupmember_banned).performClick();
        GroupMemBannedSetActivity ban = ChatScreens.next(member, GroupMemBannedSetActivity.class);

        // Pressing ban before a duration is picked is refused with a toast, checked at once.
        ban.findViewById(R.id.tv_banned).performClick();
        assertEquals("请选择禁言时长", ShadowToast.getTextOfLatestToast());
        // With one hour picked, the second press sends the ban; the screen is expected to close
        // once the success toast shows.
        ban.findViewById(R.id.tv_onehour).performClick();
        ban.findViewById(R.id.tv_banned).performClick();
        TestBackend.await(() -> "禁言成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ban.isFinishing());
    }

    @Test
    public void renamesTheGroup() {
        GroupProfileActivity profile = openProfile();
        ChatScreens.tap(profile.findViewById(R.id.tv_groupname));
        GroupNameUpdateActivity rename = ChatScreens.next(profile, GroupNameUpdateActivity.class);
        EditText name = rename.findViewById(R.id.et_groupname);
        // An empty name is refused on the screen with a toast, before anything is stored.
        name.setText("");
        rename.findViewById(R.id.title_right_text).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        name.setText("初三数学圈");
        rename.findViewById(R.id.title_right_text).performClick();
        TestBackend.await(rename::isFinishing);
        // The backend's first group is group 1, whose title the rename must have changed.
        assertEquals("初三数学圈", TestBackend.get().collection("groups").get(0).getAsJsonObject().get("title").getAsString());
        // Runs the work left on the main looper after the screen finished, before tearDown logs
        // out.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
