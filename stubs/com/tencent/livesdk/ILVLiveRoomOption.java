/*
 * Stand-in for Tencent iLive SDK's ILVLiveRoomOption (live video service, com.tencent.livesdk), which
 * can't be had here: how a room is created or joined (the host id, role, media switches and the
 * listener told when the room drops).
 */
package com.tencent.livesdk;

import com.tencent.ilivesdk.core.ILiveRoomOption;

public class ILVLiveRoomOption extends ILiveRoomOption {

    final String hostId;
    /**
     * The manager never reads this listener or the switches below, so no camera, mic or speaker is
     * opened and no drop is reported. The SDK, unlike this stub, acts on them when the room is
     * entered.
     */
    ILiveRoomOption.onRoomDisconnectListener disconnectListener;
    int videoMode;
    String controlRole;
    int videoRecvMode;
    boolean autoCamera = true;
    boolean autoMic = true;
    boolean autoSpeaker = true;

    public ILVLiveRoomOption(String hostId) {
        this.hostId = hostId;
    }

    public ILVLiveRoomOption roomDisconnectListener(ILiveRoomOption.onRoomDisconnectListener listener) {
        disconnectListener = listener;
        return this;
    }

    public ILVLiveRoomOption videoMode(int mode) {
        videoMode = mode;
        return this;
    }

    public ILVLiveRoomOption controlRole(String role) {
        controlRole = role;
        return this;
    }

    public ILVLiveRoomOption videoRecvMode(int mode) {
        videoRecvMode = mode;
        return this;
    }

    public ILVLiveRoomOption autoCamera(boolean enable) {
        autoCamera = enable;
        return this;
    }

    public ILVLiveRoomOption autoMic(boolean enable) {
        autoMic = enable;
        return this;
    }

    public ILVLiveRoomOption autoSpeaker(boolean enable) {
        autoSpeaker = enable;
        return this;
    }
}
