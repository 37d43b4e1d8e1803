/*
 * Single shared relay that the live SDK uses as its room-message listener. Each incoming text,
 * custom command or other IM message is wrapped in a CmdMessage with a type code and handed to
 * every registered java.util.Observable observer. Observers must cast content according to type.
 */
package com.lannovia.recordinterest_teacher.ui.quickchat;

import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveConfig;
import com.tencent.livesdk.ILVText;

import java.util.Observable;

/**
 * 房间消息分发: takes the live SDK's room messages and hands each one, wrapped in a CmdMessage, to
 * every observer (LiveService, LiveHelperService, the call screen).
 */
public class CmdNotifier extends Observable implements ILVLiveConfig.ILVLiveMsgListener {

    /**
     * Created eagerly, so every message source and observer shares one observer list.
     */
    private static final CmdNotifier instance = new CmdNotifier();

    public static CmdNotifier getInstance() {
        return instance;
    }

    /**
     * type 0 = text (content is an ILVText), 1 = custom command (ILVCustomCmd), 2 = any other IM
     * message (TIMMessage, no sender fields).
     */
    public static class CmdMessage {
        public int type;
        public Object content;
        public String senderId;
        public TIMUserProfile senderProfile;
    }

    @Override
    public void onNewTextMsg(ILVText text, String senderId, TIMUserProfile userProfile) {
        post(0, text, senderId, userProfile);
    }

    @Override
    public void onNewCustomMsg(ILVCustomCmd cmd, String senderId, TIMUserProfile userProfile) {
        post(1, cmd, senderId, userProfile);
    }

    @Override
    public void onNewOtherMsg(TIMMessage message) {
        post(2, message, null, null);
    }

    private void post(int type, Object content, String senderId, TIMUserProfile senderProfile) {
        // A new object is built for each message, so one observer's changes never affect the next
        // message.
        CmdMessage message = new CmdMessage();
        message.type = type;
        message.content = content;
        message.senderId = senderId;
        message.senderProfile = senderProfile;
        // notifyObservers does nothing unless the changed flag is set. Observers run one after
        // another on the thread that delivered the message.
        setChanged();
        notifyObservers(message);
    }
}
