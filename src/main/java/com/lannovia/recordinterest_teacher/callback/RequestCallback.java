/*
 * Generic request outcome: a message string on success, or a bare failure.
 */
package com.lannovia.recordinterest_teacher.callback;

public interface RequestCallback {

    void reqSuccess(String msg);

    void reqError();

}
