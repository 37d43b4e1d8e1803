/*
 * Paired success and error callbacks for an abnormal call end and for a teacher state request.
 */
package com.lannovia.recordinterest_teacher.callback;

public interface CallStateCallback {

    void callAbnormalSuccess(String msg_id);
    void callAbnormalEndError(String error);

    void teacherStateSuccess(String i);
    void teacherStateError();

}
