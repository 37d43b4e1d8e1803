/*
 * Stand-in for Tencent iLive SDK's CommonConstants (live video service, com.tencent.ilivesdk), which
 * can't be had here.
 */
package com.tencent.ilivesdk.adapter;

public class CommonConstants {

    /** Which channel carries the room's signalling: here, the IM SDK. */
    public enum E_ChannelMode {
        E_ChannelIMSDK
    }
}
