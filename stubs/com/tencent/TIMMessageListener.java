/*
 * Stand-in for the Tencent IM SDK's TIMMessageListener (IM service, com.tencent), which can't be had
 * here: registered on TIMManager, it is told of messages other members send to this user.
 */
package com.tencent;

import java.util.List;

public interface TIMMessageListener {

    /** Returns true when the messages are handled, so later listeners don't get them. */
    boolean onNewMessages(List<TIMMessage> msgs);
}
