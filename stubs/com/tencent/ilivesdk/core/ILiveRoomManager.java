/*
 * Stand-in for Tencent iLive SDK's ILiveRoomManager (live video service, com.tencent.ilivesdk), which
 * can't be had here. It works on the room ILVLiveManager entered, with no media: mic and speaker
 * switches change nothing, the camera switch is kept for that room, and a recording records nothing
 * (it ends with no files). Calls made outside a room answer with onError and a non-zero return.
 */
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.livesdk.ILVLiveManager;

import java.util.ArrayList;

public class ILiveRoomManager {

    private static final String MODULE = "ILiveRoomManager";
    private static final int ERR_ROOM_STATE = 2;
    private static final int NO_CAMERA = -1;

    private static final ILiveRoomManager instance = new ILiveRoomManager();

    /** The room the camera and recording below belong to; they reset when the room changes. */
    private int deviceRoom;
    private int curCameraId;
    private int activeCameraId = NO_CAMERA;
    private int recordingRoom;

    private ILiveRoomManager() {
    }

    public static ILiveRoomManager getInstance() {
        return instance;
    }

    public synchronized int enableMic(boolean enable) {
        return inRoom() ? 0 : ERR_ROOM_STATE;
    }

    public synchronized int enableSpeaker(boolean enable) {
        return inRoom() ? 0 : ERR_ROOM_STATE;
    }

    public synchronized int enableCamera(int cameraId, boolean enable) {
        if (!inRoom()) {
            return ERR_ROOM_STATE;
        }
        curCameraId = cameraId;
        activeCameraId = enable ? cameraId : NO_CAMERA;
        return 0;
    }

    /** The camera last chosen (0 at first). */
    public synchronized int getCurCameraId() {
        return curCameraId;
    }

    /** The camera that is on, -1 when none is. */
    public synchronized int getActiveCameraId() {
        return inRoom() ? activeCameraId : NO_CAMERA;
    }

    public boolean isEnterRoom() {
        return ILVLiveManager.getInstance().isEnterRoom();
    }

    public int getRoomId() {
        return ILVLiveManager.getInstance().getRoomId();
    }

    public AVRootView getRoomView() {
        return ILVLiveManager.getInstance().getRoomView();
    }

    public int quitRoom(ILiveCallBack callBack) {
        return ILVLiveManager.getInstance().quitRoom(callBack);
    }

    public int changeRole(String role, ILiveCallBack callBack) {
        int err;
        synchronized (this) {
            err = inRoom() ? 0 : ERR_ROOM_STATE;
        }
        return answer(callBack, err, "not in a room", null);
    }

    public int startRecordVideo(ILiveRecordOption option, ILiveCallBack callBack) {
        int err;
        synchronized (this) {
            err = !inRoom() || recordingRoom == deviceRoom ? ERR_ROOM_STATE : 0;
            if (err == 0) {
                recordingRoom = deviceRoom;
            }
        }
        return answer(callBack, err, "not in a room, or recording already", null);
    }

    /** Ends the recording; with no media it made no files, so the list answered is empty. */
    public int stopRecordVideo(ILiveCallBack callBack) {
        int err;
        synchronized (this) {
            err = !inRoom() || recordingRoom != deviceRoom ? ERR_ROOM_STATE : 0;
            recordingRoom = 0;
        }
        return answer(callBack, err, "not recording", new ArrayList<String>());
    }

    /** Whether a room is entered; a room other than the last one starts with the camera off. */
    private boolean inRoom() {
        int room = ILVLiveManager.getInstance().getRoomId();
        if (room != deviceRoom) {
            deviceRoom = room;
            activeCameraId = NO_CAMERA;
            recordingRoom = 0;
        }
        return room != 0;
    }

    @SuppressWarnings("unchecked")
    private static int answer(ILiveCallBack callBack, int err, String msg, Object data) {
        if (err == 0) {
            callBack.onSuccess(data);
        } else {
            callBack.onError(MODULE, err, msg);
        }
        return err;
    }
}
