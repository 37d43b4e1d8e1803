/*
 * Robolectric tests for GroupChatActivity on group "1", opened as a teacher (role 2) after
 * ChatScreens logs in. setUp restarts the backend and opens the screen, and tearDown logs the chat
 * session out again. listText lays out the message list and reads its texts, and most checks await
 * text appearing there. The tests cover sending text, a message delivered through TIMManager from
 * another member, paged history, a voice message that is too short, sending a picture, and
 * clearing history through AppConstants.cachedFlagN.
 */
package com.lannovia.recordinterest_teacher.ui.chat.groupui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.TestBackend;
import com.lannovia.recordinterest_teacher.global.AppConstants;
import com.lannovia.recordinterest_teacher.ui.chat.ChatScreens;
import com.lannovia.recordinterest_teacher.model.bean.CustomMessage;
import com.lannovia.recordinterest_teacher.model.bean.GroupMsgBean;
import com.lannovia.recordinterest_teacher.ui.chat.ChatInput;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMUserProfile;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chat in a circle's group: history from the server, sending through the server and the IM
 * stand-in, a message from another member.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatActivityTest {

    private GroupChatActivity activity;
    private ActivityController<GroupChatActivity> controller;

    @After
    public void tearDown() {
        ChatScreens.logout();
    }

    @Before
    public void setUp() {
        TestBackend.restart();
        open();
    }

    private void open() {
        ChatScreens.loginTeacher();
        // The extras name group "1", role 2 and a group conversation.
        Intent intent = new Intent().putExtra("identify", "1").putExtra("role", 2)
                .putExtra("type", TIMConversationType.Group);
        controller = Robolectric.buildActivity(GroupChatActivity.class, intent).setup();
        activity = controller.get();
    }

    /** The texts the message list shows, once laid out. */
    private String listText() {
        // Laying out the list first makes it create its child views so their texts can be read.
        ChatScreens.layout(activity.findViewById(R.id.list));
        return ChatScreens.texts(activity.findViewById(R.id.list));
    }

    @Test
    public void sendsTextAndShowsOtherMembersMessages() {
        TestBackend.await(() -> listText().contains("大家好"));

        ChatInput input = activity.findViewById(R.id.input_panel);
        input.setText("今晚答疑");
        input.findViewById(R.id.btn_send).performClick();
        TestBackend.await(() -> listText().contains("今晚答疑"));
        // The input is cleared once the message is sent.
        assertEquals("", input.getText().toString());

        GroupMsgBean other = new GroupMsgBean();
        other.setSxb_cid("900");
        other.setGroupid("1");
        other.setUid("3");
        other.setUnickname("李老师");
        other.setSxb_ckind("1");
        other.setSxb_ctype("1");
        other.setSxb_csource("1");
        // The send time is given in seconds.
        other.setSxb_ctime(String.valueOf(System.currentTimeMillis() / 1000));
        other.setSxb_ccontent("我来补充");
        // The message is delivered as if member "3" had sent it. The assertion requires the
        // delivery to be accepted.
        assertTrue(TIMManager.deliverMessage("1", new TIMUserProfile("3", "李老师"), new CustomMessage(other).getMessage()));
        TestBackend.await(() -> listText().contains("我来补充"));
    }

    @Test
    public void historyShowsOldestFirstAndPagesOnToOlderMessages() {
        // twelve messages after the example's 大家好: the first page holds the newest ten
        TestBackend.restart(data -> {
            for (int i = 1; i <= 12; i++) {
                JsonObject m = new JsonObject();
                // The content is stored as Base64 of UTF-8 text, while the list is checked for the
                // decoded text.
                m.addProperty("sxb_cid", String.valueOf(i + 1));
                m.addProperty("msgseq", String.valueOf(i + 1));
                m.addProperty("groupid", "1");
                m.addProperty("uid", "1");
                m.addProperty("sxb_ccontent", Base64.getEncoder().encodeToString(("第" + i + "条").getBytes(StandardCharsets.UTF_8)));
                m.addProperty("sxb_ctype", "1");
                m.addProperty("sxb_ckind", "1");
                m.addProperty("sxb_csource", "1");
                // Times rise with i, so a higher number is a newer message.
                m.addProperty("sxb_ctime", String.valueOf(1700000100 + i));
                data.getAsJsonArray("groupmsgs").add(m);
            }
        });
        // Reopening after the restart makes the screen load the twelve added messages, since the
        // screen opened in setUp loaded the old data.
        open();
        TestBackend.await(() -> listText().contains("第12条|"));
        String page = listText();
        // The newest ten are 第3条 through 第12条, shown oldest first, so 第2条 is not on the first
        // page.
        assertTrue(page.indexOf("第3条|") < page.indexOf("第12条|"));
        assertTrue(!page.contains("第2条|"));

        ((XRecyclerView) activity.findViewById(R.id.list)).refresh();
        TestBackend.await(() -> listText().contains("大家好"));
        String all = listText();
        assertTrue(all.indexOf("大家好") < all.indexOf("第1条|") && all.indexOf("第2条|") < all.indexOf("第3条|"));
        // 第3条 appears exactly once, so the older page is not a second copy of the first.
        assertEquals(all.indexOf("第3条|"), all.lastIndexOf("第3条|"));
    }

    @Test
    public void aTooShortVoiceIsNotSent() {
        ChatInput input = activity.findViewById(R.id.input_panel);
        input.findViewById(R.id.btn_voice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View hold = input.findViewById(R.id.btn_hold_voice);
        // The press is released 10 ms after it starts, which is too short to send.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.voice_sending).getVisibility());
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.GONE, activity.findViewById(R.id.voice_sending).getVisibility());
        assertEquals(activity.getString(R.string.chat_audio_too_short), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPictureIsSentAndTheSendingDialogCloses() throws IOException {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "board.jpg");
        // A few bytes in a .jpg file stand for the photo.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, (byte) 0xFF, (byte) 0xD9});
        ChatInput input = activity.findViewById(R.id.input_panel);
        input.findViewById(R.id.btn_image).performClick();
        // The first result answers the image chooser with the file's URI. The second answers the
        // next screen the activity starts with a "path" extra.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
        Dialog sending = ShadowDialog.getLatestDialog();
        assertTrue(sending.isShowing());
        // The server must receive a message whose sxb_ctype is "2", the type of this picture
        // message.
        TestBackend.await(() -> TestBackend.get().collection("groupmsgs").toString().contains("\"sxb_ctype\":\"2\""));
        TestBackend.await(() -> !sending.isShowing());
    }

    @Test
    public void deletedHistoryLeavesTheList() {
        TestBackend.await(() -> listText().contains("大家好"));
        // the group profile's 删除聊天记录 sets this before the chat shows again
        AppConstants.cachedFlagN = true;
        // Pausing and resuming makes the screen act on the flag while the activity stays open.
        controller.pause().resume();
        assertTrue(!listText().contains("大家好"));
    }
}
