/*
 * Fetches a question through getQuestionInfo and delivers the parsed QuestionDetails bean to a
 * DetailCallback. It uses the inherited execute with a typed BaseObserver. Success goes to
 * getDetailSuccess, and failure goes to getDetailError after the base handling.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.QuestionDetails;

public class QuestionDetailsPresenter extends BasePresenter<DetailCallback<QuestionDetails>> {

    public QuestionDetailsPresenter(DetailCallback<QuestionDetails> view) {
        super.attachView(view);
    }

    // 问题详情
    public void loadQuestionDetails(String token, String qid) {
        // The third argument is a fixed "1". QuestionInfoPresenter.getQuestionInfo sends the
        // same request.
        execute(ApiClient.getQuestionApi().getQuestionInfo(token, qid, "1"), new BaseObserver<QuestionDetails>() {
            @Override
            protected void onSuccess(QuestionDetails state) {
                // The bean is handed over as received; this presenter does no checking or
                // transformation of its own.
                view.getDetailSuccess(state);
            }

            @Override
            protected void handleFailure(int errorCode, String errorMessage) {
                // The base handler runs before the view is told, and the error code and message
                // are not passed on.
                super.handleFailure(errorCode, errorMessage);
                view.getDetailError();
            }
        });
    }

}
