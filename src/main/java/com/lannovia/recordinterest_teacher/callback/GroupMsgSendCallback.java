/*
 * Reports a sent group message's IM id and message id, or a failure.
 */
package com.lannovia.recordinterest_teacher.callback;

public interface GroupMsgSendCallback {

    void onGroupMsgSendSuccess(String imId,String msgId);

    void onGroupMsgSendFailed();

}
