/*
 * Drives WechatActivity for consult 1 with the teacher logged in on a restarted TestBackend, and
 * also checks how a consult's images are stored. setUp waits until the input panel offers 结束咨询,
 * the sign that the consult has loaded. deliver builds incoming messages as JSON with Base64
 * content and pushes them into group c1 through TIMManager.deliverMessage. Their inserttype
 * decides where they show: 1 in the main list, 2 on list_onlooks. The second test works on
 * WechatMsgItemInfoManager directly, with no screen.
 */
package com.lannovia.recordinterest_teacher.ui.chat.wechat;

import android.content.Intent;
import android.util.Base64;
import android.view.View;

import com.google.gson.JsonObject;
import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.TestBackend;
import com.lannovia.recordinterest_teacher.greendao.db.WechatMsgItemInfoManager;
import com.lannovia.recordinterest_teacher.model.bean.CustomMessage;
import com.lannovia.recordinterest_teacher.model.bean.WechatMsgItemInfo;
import com.lannovia.recordinterest_teacher.ui.chat.ChatScreens;
import com.tencent.TIMManager;
import com.tencent.TIMUserProfile;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The paid one-to-one consult as its teacher: the chat, an onlooker's comment on the danmu strip,
 * ending the consult.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatActivityTest {

    private WechatActivity activity;

    @After
    public void tearDown() {
        ChatScreens.logout();
    }

    @Before
    public void setUp() {
        TestBackend.restart();
        ChatScreens.loginTeacher();
        activity = Robolectric.buildActivity(WechatActivity.class, new Intent().putExtra("lq_consulting_id", "1")).setup().get();
        TestBackend.await(() -> ChatScreens.texts(activity.findViewById(R.id.input_panel)).contains("结束咨询"));
    }

    /** A message of the consult's group c1 as the server makes it (content in Base64), sent by another member. */
    private static boolean deliver(String uid, String name, String inserttype, String type, String content) {
        JsonObject m = new JsonObject();
        // nanoTime gives each delivered message its own sxb_cid, so two deliveries in one test
        // never share an id.
        m.addProperty("sxb_cid", String.valueOf(System.nanoTime()));
        m.addProperty("groupid", "c1");
        m.addProperty("lq_consulting_id", "1");
        m.addProperty("uid", uid);
        m.addProperty("unickname", name);
        m.addProperty("inserttype", inserttype);
        m.addProperty("sxb_ctype", type);
        m.addProperty("sxb_csource", "1");
        m.addProperty("sxb_ctime", String.valueOf(System.currentTimeMillis() / 1000));
        // NO_WRAP leaves no line breaks in the encoded content.
        m.addProperty("sxb_ccontent", Base64.encodeToString(content.getBytes(), Base64.NO_WRAP));
        return TIMManager.deliverMessage("c1", new TIMUserProfile(uid, name), new CustomMessage(m.toString()).getMessage());
    }

    /**
     * Lays out one list and reads it; used for both the chat list and the onlooker strip.
     */
    private String shown(int id) {
        ChatScreens.layout(activity.findViewById(id));
        return ChatScreens.texts(activity.findViewById(id));
    }

    @Test
    public void chatsWithTheAskerAndEndsTheConsult() {
        ChatInputWechat input = activity.findViewById(R.id.input_panel);
        // Sending with an empty input is refused with a toast at once.
        input.findViewById(R.id.btn_send).performClick();
        assertEquals("聊天内容为空", ShadowToast.getTextOfLatestToast());

        input.setText("先说说你的情况");
        input.findViewById(R.id.btn_send).performClick();
        TestBackend.await(() -> shown(R.id.list).contains("先说说你的情况"));
        assertEquals("", input.getText().toString());

        // The asker, uid 2, with inserttype 1 lands in the chat list.
        assertTrue(deliver("2", "小明", "1", "1", "孩子初三，数学跟不上"));
        TestBackend.await(() -> shown(R.id.list).contains("孩子初三，数学跟不上"));
        // Uid 3 with inserttype 2 is an onlooker, so the text is awaited on list_onlooks.
        assertTrue(deliver("3", "李老师", "2", "1", "围观学习"));
        TestBackend.await(() -> shown(R.id.list_onlooks).contains("围观学习"));

        // tap zeroes ClickUtil's last tap, so the end button is not ignored as a repeat of the
        // earlier send.
        ChatScreens.tap(input.findViewById(R.id.btn_end_wechat));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // Confirming the end is expected to set consulting_status to 2 at the backend; the await
        // waits for that record.
        TestBackend.await(() -> "2".equals(TestBackend.get().collection("consultings").get(0)
                .getAsJsonObject().get("consulting_status").getAsString()));
        // the server tells the room that the consult has ended
        assertTrue(deliver("2", "小明", "1", "5", "本次咨询已结束。"));
        // The panel is expected to swap the end button for the summary button only after the type
        // 5 message arrives.
        TestBackend.await(() -> input.findViewById(R.id.btn_master_summary).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, input.findViewById(R.id.btn_end_wechat).getVisibility());
    }

    @Test
    public void imageGalleryTakesTheNeighbouringImagesInNumericOrder() {
        // the gallery opened from image 9 of a consult whose images have seqs 1 to 12
        for (int seq = 1; seq <= 12; seq++) {
            // Twelve image messages of type 2 in group c9, with msgseq 1 to 12, are stored
            // directly without the screen.
            WechatMsgItemInfo image = new WechatMsgItemInfo();
            image.setLq_consulting_cid("img-" + seq);
            image.setGroupid("c9");
            image.setSxb_ctype("2");
            image.setSxb_ccontent("http://img/" + seq + ".jpg");
            image.setMsgseq(String.valueOf(seq));
            assertTrue(WechatMsgItemInfoManager.getInstance().insert(image));
        }
        List<String> seqs = new ArrayList<>();
        // Asked for the neighbours of seq 9, getImageList is expected to return all twelve. msgseq
        // is a string, and the expected order is numeric: text order would put 10, 11 and 12
        // between 1 and 2.
        for (WechatMsgItemInfo image : WechatMsgItemInfoManager.getInstance().getImageList("c9", "9")) {
            seqs.add(image.getMsgseq());
        }
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"), seqs);
    }
}
