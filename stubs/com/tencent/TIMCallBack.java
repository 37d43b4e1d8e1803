/*
 * Stand-in for the Tencent IM SDK's TIMCallBack (IM service, com.tencent), which can't be had here:
 * the answer to an IM request that returns no value.
 */
package com.tencent;

public interface TIMCallBack {

    void onError(int code, String desc);

    void onSuccess();
}
