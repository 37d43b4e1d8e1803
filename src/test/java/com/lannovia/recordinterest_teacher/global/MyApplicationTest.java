/*
 * Robolectric tests of MyApplication: restoring the saved user from preferences on start, and the
 * local group message store. restart builds a second application over the same base context, so it
 * reads the preferences and database written earlier in the test, as a new process would.
 */
package com.lannovia.recordinterest_teacher.global;

import android.content.Context;
import android.content.ContextWrapper;

import com.lannovia.recordinterest_teacher.greendao.db.GroupMsgBeanManagr;
import com.lannovia.recordinterest_teacher.model.bean.GroupMsgBean;
import com.lannovia.recordinterest_teacher.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The Application as Robolectric creates it from the manifest: the saved user and the local
 * message store.
 */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    /** Starts the app again over the same storage, as a new process would. */
    private static MyApplication restart() {
        // The Robolectric application's base context carries its storage, so the new instance
        // reads what the test saved.
        Context base = RuntimeEnvironment.getApplication().getBaseContext();
        MyApplication app = new MyApplication();
        // attachBaseContext is protected, hence the reflective call; it must come before onCreate,
        // which reads storage through that context.
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, app, "attachBaseContext",
                ClassParameter.from(Context.class, base));
        app.onCreate();
        return app;
    }

    @Test
    public void savedUserIsRestoredOnlyWithItsToken() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Before anything is saved there is no user, and the token is an empty string rather than
        // null.
        assertNull(app.getUserInfo());
        assertEquals("", app.getToken());

        // a user saved without a token is no logged-in user
        SpUtil.putString("user_teacher", AppConstants.KEY_USER_ID, "1024");
        SpUtil.putString("user_teacher", AppConstants.KEY_NICKNAME, "王老师");
        // With only the user id and nickname saved, onCreate restores no user and the token stays
        // "".
        app = restart();
        assertNull(app.getUserInfo());
        assertEquals("", app.getToken());

        SpUtil.putString("user_teacher", AppConstants.KEY_TOKEN, "tk-5f2e");
        SpUtil.putString("user_teacher", AppConstants.KEY_TSTATUS, "1");
        // Once the token is saved, the same id and nickname come back, along with tstatus.
        app = restart();
        assertEquals("tk-5f2e", app.getToken());
        assertEquals("1024", app.getUserInfo().getUid());
        assertEquals("王老师", app.getUserInfo().getUnickname());
        assertEquals("1", app.getTstatus());
        // onCreate of the latest instance sets the shared static instance.
        assertEquals(app, MyApplication.getInstance());
        // the SDKs start 2 s after onCreate
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void messageStoreKeepsGroupMessages() {
        GroupMsgBeanManagr store = GroupMsgBeanManagr.getInstance();
        GroupMsgBean first = new GroupMsgBean();
        first.setSxb_cid("c-9");
        first.setGroupid("g-7");
        first.setMsgseq("9");
        first.setSxb_ccontent("第一条");
        first.setUnickname("学生甲");
        GroupMsgBean second = new GroupMsgBean();
        second.setSxb_cid("c-10");
        second.setGroupid("g-7");
        second.setMsgseq("10");
        second.setSxb_ccontent("第二条");
        // insert reports true for each new message; both messages share group g-7, with sequences
        // 9 and 10.
        assertEquals(true, store.insert(first));
        assertEquals(true, store.insert(second));

        // A message is looked up by group and sequence; the same sequence in group g-8 finds
        // nothing.
        GroupMsgBean read = store.queryGroupMsgBean("g-7", "9");
        assertEquals("c-9", read.getSxb_cid());
        assertEquals("第一条", read.getSxb_ccontent());
        assertEquals("学生甲", read.getUnickname());
        assertNull(read.getIsRead());
        assertNull(store.queryGroupMsgBean("g-8", "9"));

        // setIsRead marks only the message with that group and sequence, storing "2" there.
        store.setIsRead("g-7", "9");
        assertEquals("2", store.queryGroupMsgBean("g-7", "9").getIsRead());
        assertNull(store.queryGroupMsgBean("g-7", "10").getIsRead());
        // sequence numbers compare as numbers: 10 is the newest
        assertEquals("10", store.queryMaxMsgSeqBean("g-7").getMsgseq());
    }

    @Test
    public void latestMessageOfAGroupIsItsOwnWhenAnotherGroupHasTheSameSeq() {
        GroupMsgBeanManagr store = GroupMsgBeanManagr.getInstance();
        GroupMsgBean other = new GroupMsgBean();
        other.setSxb_cid("c-31");
        other.setGroupid("g-31");
        other.setMsgseq("5");
        other.setSxb_ccontent("别的群");
        GroupMsgBean own = new GroupMsgBean();
        own.setSxb_cid("c-32");
        own.setGroupid("g-32");
        own.setMsgseq("5");
        own.setSxb_ccontent("本群最新");
        // Two groups each hold a message with sequence 5; the max query for g-32 must filter by
        // group before picking the highest, or it could return the g-31 row.
        assertEquals(true, store.insert(other));
        assertEquals(true, store.insert(own));

        assertEquals("c-32", store.queryMaxMsgSeqBean("g-32").getSxb_cid());
    }
}
