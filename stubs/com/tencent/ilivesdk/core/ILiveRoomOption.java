/*
 * Stand-in for Tencent iLive SDK's ILiveRoomOption (live video service, com.tencent.ilivesdk), which
 * can't be had here: the options of a room; ILVLiveRoomOption holds them.
 */
package com.tencent.ilivesdk.core;

public class ILiveRoomOption {

    /** Told when the room's connection drops. */
    public interface onRoomDisconnectListener {
        void onRoomDisconnect(int errCode, String errMsg);
    }
}
