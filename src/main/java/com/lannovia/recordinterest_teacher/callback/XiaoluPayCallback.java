/*
 * Success or failure signal for a payment, with no payload either way.
 */
package com.lannovia.recordinterest_teacher.callback;

public interface XiaoluPayCallback {

    void XiaoluPaySuccess();

    void XiaoluPayError();

}
