/*
 * Ties one IM conversation, chosen by type and peer, to a ChatView. The constructor looks up the
 * conversation, registers this object as a global message listener and shows any saved draft.
 * Sends, drafts and incoming messages then go through the conversation and the view until stop
 * removes the listener.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.callback.ChatView;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageListener;
import com.tencent.TIMValueCallBack;

import java.util.List;

/**
 * 一个IM会话：发送消息、保存草稿，并把该会话的新消息交给ChatView。
 */
public class ChatManager implements TIMMessageListener {

    private ChatView view;
    private TIMConversation conversation;

    public ChatManager(ChatView view, String peer, TIMConversationType type) {
        this.view = view;
        conversation = TIMManager.getInstance().getConversation(type, peer);
        // Registration is global, so every ChatManager must be stopped, or it keeps receiving
        // messages and holding its view.
        TIMManager.getInstance().addMessageListener(this);
        if (conversation.hasDraft()) {
            // Runs during construction, so the view must be ready to show a draft before the
            // manager is returned.
            view.showDraft(conversation.getDraft());
        }
    }

    public void sendMessage(final TIMMessage message) {
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                // A failure reports the message that was sent, so the view can mark that exact
                // message; success gets the message the callback passes back.
                view.onSendMessageFail(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                view.onSendMessageSuccess(msg);
            }
        });
    }

    /**
     * Keeps the message's elements as the conversation draft; null clears the draft.
     */
    public void saveDraft(TIMMessage message) {
        if (message == null) {
            conversation.setDraft(null);
            return;
        }
        TIMMessageDraft draft = new TIMMessageDraft();
        // A message with no elements still sets an empty draft rather than clearing it.
        for (int i = 0; i < message.getElementCount(); i++) {
            draft.addElem(message.getElement(i));
        }
        conversation.setDraft(draft);
    }

    /**
     * The messages shown so far count as read. The IM stand-in keeps no unread state, so there is
     * nothing to report to it.
     */
    public void readMessages() {
    }

    /**
     * 退出会话：no more messages reach the view.
     */
    public void stop() {
        TIMManager.getInstance().removeMessageListener(this);
    }

    /**
     * This conversation's messages go to showMessage and group system notices to
     * receiveGroupSystemMessage; other listeners still get them all.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            TIMConversation from = msg.getConversation();
            // System notices go to the view whatever conversation is open; other messages must
            // match both type and peer.
            if (from.getType() == TIMConversationType.System) {
                view.receiveGroupSystemMessage(msg);
            } else if (from.getType() == conversation.getType() && from.getPeer().equals(conversation.getPeer())) {
                view.showMessage(msg);
            }
        }
        return false;
    }
}
