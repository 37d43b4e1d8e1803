/*
 * Screen contract for a chat built on Tencent IM types: send results, message and draft display,
 * revocation, group system messages and voice recording states.
 */
package com.lannovia.recordinterest_teacher.callback;

import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageLocator;

import java.util.List;

public interface ChatView extends BaseView {

    void onSendMessageSuccess(TIMMessage msg);

    /**
     * Failure keeps the SDK error code and description, plus the message that failed.
     */
    void onSendMessageFail(int code, String desc, TIMMessage msg);

    void clearAllMessage();

    void sendText();

    void sendPhoto();

    void sendImage();

    void sendFile();

    void sendVideo(String path);

    void showMessage(TIMMessage message);

    void showMessage(List<TIMMessage> messages);

    void showDraft(TIMMessageDraft draft);

    void showToast(String text);

    void receiveGroupSystemMessage(TIMMessage msg);

    void showRevokeMessage(TIMMessageLocator locator);

    void startSendVoice();

    void endSendVoice();

    void cancelSendVoice();

    void sending();
}
