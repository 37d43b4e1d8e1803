/*
 * Reports a praise request's result with a direction flag and a type, or a failure.
 */
package com.lannovia.recordinterest_teacher.callback;

/**
 * 赞回调
 */
public interface PraiseCallback {

    void zanSuccess(boolean isPositive,int type);

    void zanError();

}
