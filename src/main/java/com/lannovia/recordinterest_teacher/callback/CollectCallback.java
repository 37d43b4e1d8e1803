/*
 * Reports the result flags of a collect request, or a failure with no details.
 */
package com.lannovia.recordinterest_teacher.callback;

/**
 * 收藏回调
 */
public interface CollectCallback {

    void shoucangSuccess(int isCollect,boolean isPositive);

    void shoucangError();

}
