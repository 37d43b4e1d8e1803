/*
 * Asks the question API to let the user see an answer and, on success, tells the view which list
 * position to update.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.SeeAnswerCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

public class SeeAnswerPresenter extends BasePresenter<SeeAnswerCallback> {
    public SeeAnswerPresenter(SeeAnswerCallback callback) {
        attachView(callback);
    }

    public void loadSeeAnswer(String isCert, String tid, int position) {
        // position is not sent; it is kept in the closure and echoed back on success.
        requestString(ApiClient.getQuestionApi().seeUserAnswer(isCert, tid), new BaseStringObserver() {
            @Override
            protected void onSuccess(String data) {
                view.reqSeeAnswerSuccess(position);
            }

            @Override
            protected void handleFailure(String resultCode, String resultMsg) {
                super.handleFailure(resultCode, resultMsg);
                // reqSeeAnswerError has no position, so the view is not told which row failed.
                view.reqSeeAnswerError();
            }
        });
    }
}
