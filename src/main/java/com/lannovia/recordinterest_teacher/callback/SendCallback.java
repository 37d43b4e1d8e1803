/*
 * Send outcome: success hands back a code string, and failure has no details.
 */
package com.lannovia.recordinterest_teacher.callback;

/**
 * 发送回调
 */
public interface SendCallback {

    void sendSuccess(String code);

    void sendError();

}
