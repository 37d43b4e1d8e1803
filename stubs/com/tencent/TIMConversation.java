/*
 * Stand-in for the Tencent IM SDK's TIMConversation (IM service, com.tencent), which can't be had
 * here. The IM service is played within this process: a conversation keeps its draft in memory,
 * sendMessage answers its sender as the service would (the logged-in user must be in the group),
 * and messages from other members arrive through TIMManager.deliverMessage.
 */
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TIMConversation {

    /**
     * These error codes are this stub's own; the SDK reports its own, different numeric codes for
     * not being logged in or not being a group member.
     */
    private static final int ERR_NOT_LOGGED_IN = 1;
    private static final int ERR_NOT_MEMBER = 2;

    private static final Map<String, TIMConversation> conversations = new HashMap<>();

    private final TIMConversationType type;
    private final String peer;
    private TIMMessageDraft draft;

    private TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    static synchronized TIMConversation of(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /**
     * Sends as the logged-in user. Only a member of the group can send to it; the answer comes on
     * the main thread, with the message stamped SendSucc or SendFail.
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        final int code;
        final String desc;
        if (user.isEmpty()) {
            code = ERR_NOT_LOGGED_IN;
            desc = "not logged in";
        } else if (type != TIMConversationType.Group || !TIMGroupManager.getInstance().isMember(peer, user)) {
            code = ERR_NOT_MEMBER;
            desc = user + " is not a member of " + peer;
        } else {
            code = 0;
            desc = null;
        }
        msg.stamp(this, new TIMUserProfile(user, ""), true);
        msg.setStatus(TIMMessageStatus.Sending);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code != 0) {
                    msg.setStatus(TIMMessageStatus.SendFail);
                    callBack.onError(code, desc);
                    return;
                }
                msg.setStatus(TIMMessageStatus.SendSucc);
                callBack.onSuccess(msg);
            }
        });
    }

    /** Keeps an unsent message on the conversation; null drops it. */
    public synchronized void setDraft(TIMMessageDraft draft) {
        this.draft = draft;
    }

    public synchronized TIMMessageDraft getDraft() {
        return draft;
    }

    public synchronized boolean hasDraft() {
        return draft != null;
    }

    /**
     * Member from sends msg to the group; the logged-in user's message listeners get it on the
     * main thread. False when that user isn't logged in, isn't in the group, or is the sender.
     */
    static boolean deliver(String groupId, TIMUserProfile from, TIMMessage msg) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user.isEmpty() || user.equals(from.getIdentifier())
                || !TIMGroupManager.getInstance().isMember(groupId, user)) {
            return false;
        }
        msg.stamp(of(TIMConversationType.Group, groupId), from, false);
        msg.setStatus(TIMMessageStatus.SendSucc);
        TIMManager.getInstance().notifyNewMessages(Collections.singletonList(msg));
        return true;
    }

    /**
     * The service tells the group's members of a change, in the system conversation; after a
     * delete notice the group is gone. False when the logged-in user isn't in the group.
     */
    static boolean deliverGroupSystem(String groupId, TIMGroupSystemElemType subtype, byte[] userData) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user.isEmpty() || !TIMGroupManager.getInstance().isMember(groupId, user)) {
            return false;
        }
        if (subtype == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE) {
            TIMGroupManager.getInstance().dropGroup(groupId);
        }
        TIMMessage msg = new TIMMessage();
        msg.addElement(new TIMGroupSystemElem(subtype, groupId, userData == null ? new byte[0] : userData));
        msg.stamp(of(TIMConversationType.System, ""), null, false);
        msg.setStatus(TIMMessageStatus.SendSucc);
        TIMManager.getInstance().notifyNewMessages(Collections.singletonList(msg));
        return true;
    }
}
