/*
 * Stand-in for the Tencent IM SDK's TIMValueCallBack (IM service, com.tencent), which can't be had
 * here: the answer to an IM request that returns a value.
 */
package com.tencent;

public interface TIMValueCallBack<T> {

    void onError(int code, String desc);

    void onSuccess(T data);
}
