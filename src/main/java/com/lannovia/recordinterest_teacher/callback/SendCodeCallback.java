/*
 * Signals that sending a code succeeded or failed, with no payload.
 */
package com.lannovia.recordinterest_teacher.callback;

public interface SendCodeCallback {

    void sendCodeSuccess();

    void sendCodeError();

}
