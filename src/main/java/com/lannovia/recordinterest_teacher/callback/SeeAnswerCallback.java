/*
 * Reports an integer type on a successful see-answer request, or a failure.
 */
package com.lannovia.recordinterest_teacher.callback;

public interface SeeAnswerCallback {

    void reqSeeAnswerSuccess(int type);

    void reqSeeAnswerError();

}
