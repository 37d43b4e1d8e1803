/*
 * Stand-in for Tencent iLive SDK's ILVLiveConfig (live video service, com.tencent.livesdk), which
 * can't be had here: the live manager's settings, here the listener that room messages go to.
 */
package com.tencent.livesdk;

import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;

public class ILVLiveConfig {

    /** Receives the messages of the room: text, custom commands and any other IM message. */
    public interface ILVLiveMsgListener {
        void onNewTextMsg(ILVText text, String senderId, TIMUserProfile userProfile);

        void onNewCustomMsg(ILVCustomCmd cmd, String senderId, TIMUserProfile userProfile);

        void onNewOtherMsg(TIMMessage message);
    }

    private ILVLiveMsgListener liveMsgListener;

    public ILVLiveConfig setLiveMsgListener(ILVLiveMsgListener listener) {
        liveMsgListener = listener;
        return this;
    }

    ILVLiveMsgListener getLiveMsgListener() {
        return liveMsgListener;
    }
}
