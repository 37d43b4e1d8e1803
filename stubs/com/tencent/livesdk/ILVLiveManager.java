/*
 * Stand-in for Tencent iLive SDK's ILVLiveManager (live video service, com.tencent.livesdk), which
 * can't be had here. Rooms are kept in this process with no media: a logged-in user (see ILiveSDK)
 * creates or joins one room at a time, sends commands while in it, links to another room and quits.
 * Calls that can't be made in the current state answer through onError and a non-zero return.
 * getRoomId, isEnterRoom and getRoomView are the stand-in's hooks for the ILiveRoomManager stand-in.
 */
package com.tencent.livesdk;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.view.AVRootView;

public class ILVLiveManager {

    private static final String MODULE = "ILVLiveManager";
    private static final int ERR_NOT_LOGIN = 1;
    private static final int ERR_ROOM_STATE = 2;
    private static final int ERR_BAD_ARGS = 3;

    private static final ILVLiveManager instance = new ILVLiveManager();

    private ILVLiveConfig config;
    private AVRootView avVideoView;
    private int roomId;
    private ILVLiveRoomOption roomOption;
    private int linkedRoomId;

    private ILVLiveManager() {
    }

    public static ILVLiveManager getInstance() {
        return instance;
    }

    public synchronized int init(ILVLiveConfig config) {
        this.config = config;
        return 0;
    }

    public synchronized void setAvVideoView(AVRootView view) {
        avVideoView = view;
    }

    public int createRoom(int roomId, ILVLiveRoomOption option, ILiveCallBack callBack) {
        return enterRoom(roomId, option, callBack);
    }

    public int joinRoom(int roomId, ILVLiveRoomOption option, ILiveCallBack callBack) {
        return enterRoom(roomId, option, callBack);
    }

    private int enterRoom(int roomId, ILVLiveRoomOption option, ILiveCallBack callBack) {
        int err;
        String msg;
        synchronized (this) {
            if (ILiveSDK.getInstance().getAVContext() == null) {
                err = ERR_NOT_LOGIN;
                msg = "not logged in";
            } else if (this.roomId != 0) {
                err = ERR_ROOM_STATE;
                msg = "already in room " + this.roomId;
            } else if (roomId == 0 || option == null) {
                err = ERR_BAD_ARGS;
                msg = "no room number or option";
            } else {
                err = 0;
                msg = null;
                this.roomId = roomId;
                this.roomOption = option;
                this.linkedRoomId = 0;
            }
        }
        return answer(callBack, err, msg, 0);
    }

    public int quitRoom(ILiveCallBack callBack) {
        int err = 0;
        synchronized (this) {
            if (roomId == 0) {
                err = ERR_ROOM_STATE;
            }
            roomId = 0;
            roomOption = null;
            linkedRoomId = 0;
        }
        return answer(callBack, err, "not in a room", 0);
    }

    /** Sends the command to the room (group) or to one member (C2C); needs a room entered. */
    public int sendCustomCmd(ILVCustomCmd cmd, ILiveCallBack callBack) {
        int err;
        String msg = null;
        synchronized (this) {
            if (roomId == 0) {
                err = ERR_ROOM_STATE;
                msg = "not in a room";
            } else if (cmd == null || cmd.getType() == ILVText.ILVTextType.eC2CMsg && cmd.getDestId() == null) {
                err = ERR_BAD_ARGS;
                msg = "no command or receiver";
            } else {
                err = 0;
            }
        }
        // Nothing reaches other members here: the command only returns to the sender's callback as
        // success data, and the ILVLiveMsgListener given to init is never called. The SDK, unlike
        // this stub, delivers the command to the room or to the receiver.
        return answer(callBack, err, msg, cmd);
    }

    /**
     * Request, accept and refuse contact no other host here. They succeed whenever a room is
     * entered, unlike the SDK, which sends the request to the member named by id.
     */
    public int linkRoomRequest(String id, ILiveCallBack callBack) {
        return inRoom(callBack, id);
    }

    public int acceptLinkRoom(String id, ILiveCallBack callBack) {
        return inRoom(callBack, id);
    }

    public int refuseLinkRoom(String id, ILiveCallBack callBack) {
        return inRoom(callBack, id);
    }

    public int linkRoom(int roomId, String hostId, String sig, ILiveCallBack callBack) {
        int err;
        synchronized (this) {
            err = this.roomId == 0 || roomId == 0 || roomId == this.roomId ? ERR_ROOM_STATE : 0;
            if (err == 0) {
                linkedRoomId = roomId;
            }
        }
        return answer(callBack, err, "not in a room, or no other room", 0);
    }

    public int unlinkRoom(ILiveCallBack callBack) {
        int err;
        synchronized (this) {
            err = linkedRoomId == 0 ? ERR_ROOM_STATE : 0;
            linkedRoomId = 0;
        }
        return answer(callBack, err, "no room linked", 0);
    }

    public synchronized int getRoomId() {
        return roomId;
    }

    public synchronized boolean isEnterRoom() {
        return roomId != 0;
    }

    public synchronized AVRootView getRoomView() {
        return avVideoView;
    }

    private int inRoom(ILiveCallBack callBack, Object data) {
        int err;
        synchronized (this) {
            err = roomId == 0 ? ERR_ROOM_STATE : 0;
        }
        return answer(callBack, err, "not in a room", data);
    }

    @SuppressWarnings("unchecked")
    private int answer(ILiveCallBack callBack, int err, String msg, Object data) {
        if (callBack != null) {
            if (err == 0) {
                callBack.onSuccess(data);
            } else {
                callBack.onError(MODULE, err, msg);
            }
        }
        return err;
    }
}
