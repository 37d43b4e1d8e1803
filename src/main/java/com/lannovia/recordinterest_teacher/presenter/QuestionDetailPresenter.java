/*
 * Fetches one question's detail from the question API and delivers the parsed QuestionDetail bean
 * to a DetailCallback. The request runs through the inherited execute with a typed BaseObserver.
 * Failures go through the base handler before getDetailError is called.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.QuestionDetail;

public class QuestionDetailPresenter extends BasePresenter<DetailCallback<QuestionDetail>> {

    public QuestionDetailPresenter(DetailCallback<QuestionDetail> view) {
        super.attachView(view);
    }

    // 问题详情
    public void loadQuestionDetail(String token, String qid) {
        // This uses getQuestionDetail with two arguments, a different endpoint and bean type from
        // the getQuestionInfo calls with the extra "1" in the neighbouring presenters.
        execute(ApiClient.getQuestionApi().getQuestionDetail(token, qid), new BaseObserver<QuestionDetail>() {
            @Override
            protected void onSuccess(QuestionDetail state) {
                view.getDetailSuccess(state);
            }

            @Override
            protected void handleFailure(int errorCode, String errorMessage) {
                super.handleFailure(errorCode, errorMessage);
                // getDetailError takes no arguments, so the view cannot show why loading failed.
                view.getDetailError();
            }
        });
    }

}
