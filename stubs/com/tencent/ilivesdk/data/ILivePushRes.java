/*
 * Stand-in for Tencent iLive SDK's ILivePushRes (live video service, com.tencent.ilivesdk), which
 * can't be had here: the addresses of a pushed stream. No stream is pushed here, so none is made.
 */
package com.tencent.ilivesdk.data;

public class ILivePushRes {

    private ILivePushRes() {
    }
}
