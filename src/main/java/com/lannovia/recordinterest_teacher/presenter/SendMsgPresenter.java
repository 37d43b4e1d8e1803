/*
 * Sends one chat message to a consultation group and tells the view whether the send worked. The
 * text is Base64-encoded first. On success the view also gets back the message type and
 * consultation id used for the send.
 */
package com.lannovia.recordinterest_teacher.presenter;

import android.util.Base64;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.WechatMsgItemInfo;
import com.lannovia.recordinterest_teacher.view.MsgListView;

/**
 * 发送微聊消息
 */
public class SendMsgPresenter extends BasePresenter<MsgListView<WechatMsgItemInfo>> {
    public SendMsgPresenter(MsgListView<WechatMsgItemInfo> view) {
        attachView(view);
    }

    /**
     * The content is sent Base64-encoded, as WechatMsgItemInfo reads it back.
     *
     * @param type 1文本 2图片 4语音
     */
    public void sendGroupMsg(String token, final String consultingId, String groupId, String content,
                             final String type, String kind, int duration) {
        // getBytes() uses the platform default charset, which on Android is UTF-8, and NO_WRAP
        // keeps the result on one line. For example, "hi" is sent as "aGk=".
        String encoded = Base64.encodeToString(content.getBytes(), Base64.NO_WRAP);
        requestString(ApiClient.getMessageApi().sendMsg(token, consultingId, groupId, encoded, type, kind, duration),
                new BaseStringObserver() {
                    @Override
                    protected void onSuccess(String json) {
                        // type and consultingId are final so they can be echoed back together with
                        // the raw response json.
                        view.onGroupMsgSendSuccess(json, type, consultingId);
                    }

                    @Override
                    protected void handleFailure(String code, String msg) {
                        super.handleFailure(code, msg);
                        view.onGroupMsgSendFailed();
                    }
                });
    }
}
