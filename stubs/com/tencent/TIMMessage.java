/*
 * Stand-in for the Tencent IM SDK's TIMMessage (IM service, com.tencent), which can't be had here:
 * a message of elements. A new one is this user's own; TIMConversation.sendMessage stamps it with
 * sender, time and status, and TIMManager.deliverMessage stamps one from another member.
 */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {

    private final List<TIMElem> elems = new ArrayList<>();
    private TIMMessageStatus status = TIMMessageStatus.Sending;
    private long timestamp = System.currentTimeMillis() / 1000;
    private boolean self = true;
    private String sender;
    private TIMUserProfile senderProfile;
    private TIMConversation conversation;

    /** Returns 0 once the element is added. */
    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    /** The element at i, or null past the end. */
    public TIMElem getElement(int i) {
        return i < elems.size() ? elems.get(i) : null;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMMessageStatus status() {
        return status;
    }

    public boolean isSelf() {
        return self;
    }

    /** Seconds since the epoch: made, then sent or received. */
    public long timestamp() {
        return timestamp;
    }

    /** The sender's id, null until the message is sent. */
    public String getSender() {
        return sender;
    }

    public TIMUserProfile getSenderProfile() {
        return senderProfile;
    }

    /** Marks the message deleted; false when it already was. */
    public boolean remove() {
        if (status == TIMMessageStatus.HasDeleted) {
            return false;
        }
        status = TIMMessageStatus.HasDeleted;
        return true;
    }

    /** The conversation it was sent or received in, null before that. */
    public TIMConversation getConversation() {
        return conversation;
    }

    void stamp(TIMConversation conversation, TIMUserProfile from, boolean self) {
        this.conversation = conversation;
        this.senderProfile = from;
        this.sender = from == null ? null : from.getIdentifier();
        this.self = self;
        this.timestamp = System.currentTimeMillis() / 1000;
    }

    void setStatus(TIMMessageStatus status) {
        this.status = status;
    }
}
