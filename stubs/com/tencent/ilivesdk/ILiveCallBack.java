/*
 * Stand-in for Tencent iLive SDK's ILiveCallBack (live video service, com.tencent.ilivesdk), which
 * can't be had here: the result of an asynchronous live-video call.
 */
package com.tencent.ilivesdk;

public interface ILiveCallBack<T> {

    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
