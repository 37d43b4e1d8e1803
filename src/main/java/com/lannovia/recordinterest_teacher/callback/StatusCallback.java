/*
 * Success and failure both carry a message and a code, in opposite argument order.
 */
package com.lannovia.recordinterest_teacher.callback;

public interface StatusCallback {

    void onSuccessWithCode(String msg,int code);
    void onFailureWithMessage(int code,String msg);

}
