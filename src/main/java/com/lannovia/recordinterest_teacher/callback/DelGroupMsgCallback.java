/*
 * Success with a string result, or failure, for deleting group message records.
 */
package com.lannovia.recordinterest_teacher.callback;

public interface DelGroupMsgCallback {

    void delGroupMsgRecordSuccess(String p);

    void delGroupMsgRecordError();

}
