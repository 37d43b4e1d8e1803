/*
 * Stand-in for the Tencent IM SDK's TIMManager (IM service, com.tencent), which can't be had here.
 * It keeps this process's IM login: the user the iLive login stand-in logged in (setLoginUser, the
 * stand-in's hook), the status listener the app registers, and the log settings. It also holds the
 * message listeners, and the hooks (deliverMessage, deliverGroupSystemMessage) by which a test
 * plays another member or the IM service sending to this user.
 */
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TIMManager {

    private static final TIMManager instance = new TIMManager();

    private String loginUser = "";
    private TIMUserStatusListener userStatusListener;
    private TIMLogLevel logLevel;
    private boolean beaconReport = true;
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return instance;
    }

    /** The logged-in user's id, "" while nobody is logged in. */
    public synchronized String getLoginUser() {
        return loginUser;
    }

    /** Stand-in hook for the iLive login stand-in: id logs in, "" or null logs out. */
    public synchronized void setLoginUser(String id) {
        loginUser = id == null ? "" : id;
    }

    /**
     * This stub keeps the listener but never calls it, because nothing here forces this user
     * offline or expires the signature; the IM SDK calls it when either happens.
     */
    public synchronized void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    public synchronized void disableBeaconReport() {
        beaconReport = false;
    }

    public synchronized void setLogLevel(TIMLogLevel level) {
        logLevel = level;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return TIMConversation.of(type, peer);
    }

    public synchronized void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public synchronized void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * Stand-in hook: member from sends msg to group groupId, as another device would; the message
     * listeners get it on the main thread. False when the logged-in user isn't in that group or is
     * from.
     */
    public static boolean deliverMessage(String groupId, TIMUserProfile from, TIMMessage msg) {
        return TIMConversation.deliver(groupId, from, msg);
    }

    /** Stand-in hook: the IM service sends the members of group groupId a system notice. */
    public static boolean deliverGroupSystemMessage(String groupId, TIMGroupSystemElemType subtype, byte[] userData) {
        return TIMConversation.deliverGroupSystem(groupId, subtype, userData);
    }

    /** Each listener in turn, on the main thread, until one handles the messages. */
    void notifyNewMessages(final List<TIMMessage> msgs) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<TIMMessageListener> listeners;
                synchronized (TIMManager.this) {
                    listeners = new ArrayList<>(messageListeners);
                }
                for (TIMMessageListener listener : listeners) {
                    if (listener.onNewMessages(msgs)) {
                        break;
                    }
                }
            }
        });
    }
}
