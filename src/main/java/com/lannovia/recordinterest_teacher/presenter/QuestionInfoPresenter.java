/*
 * Offers three question-API requests that all decode into QuestionDetails and all report to the
 * same DetailCallback. Each one goes through the inherited execute with a typed BaseObserver.
 * Because every method shares getDetailSuccess and getDetailError, a view that issues more than
 * one at a time cannot tell which result arrived. Failures run the base handling first and pass no
 * details on.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.QuestionDetails;

public class QuestionInfoPresenter extends BasePresenter<DetailCallback<QuestionDetails>> {

    public QuestionInfoPresenter(DetailCallback<QuestionDetails> view) {
        super.attachView(view);
    }

    // 问题详情
    public void loadQuestionInfo(String token, String qid) {
        // This is the same request, with the same fixed "1", that getQuestionInfo below sends; the
        // two methods differ only in name.
        execute(ApiClient.getQuestionApi().getQuestionInfo(token, qid, "1"), new BaseObserver<QuestionDetails>() {
            @Override
            protected void onSuccess(QuestionDetails state) {
                view.getDetailSuccess(state);
            }

            @Override
            protected void handleFailure(int errorCode, String errorMessage) {
                super.handleFailure(errorCode, errorMessage);
                view.getDetailError();
            }
        });
    }

    // 解决方案
    public void getFindQuestionInfo(String token, String qid) {
        // Only this method uses getTeacherQuestionInfo, which takes no third argument. Its result
        // still arrives as QuestionDetails through the same getDetailSuccess.
        execute(ApiClient.getQuestionApi().getTeacherQuestionInfo(token, qid), new BaseObserver<QuestionDetails>() {
            @Override
            protected void onSuccess(QuestionDetails state) {
                view.getDetailSuccess(state);
            }

            @Override
            protected void handleFailure(int errorCode, String errorMessage) {
                super.handleFailure(errorCode, errorMessage);
                view.getDetailError();
            }
        });
    }

    // 问题总结
    public void getQuestionInfo(String token, String qid) {
        // Identical to loadQuestionInfo: same endpoint, arguments and callbacks.
        execute(ApiClient.getQuestionApi().getQuestionInfo(token, qid, "1"), new BaseObserver<QuestionDetails>() {
            @Override
            protected void onSuccess(QuestionDetails state) {
                view.getDetailSuccess(state);
            }

            @Override
            protected void handleFailure(int errorCode, String errorMessage) {
                super.handleFailure(errorCode, errorMessage);
                // getDetailError takes no arguments, so the code and message end at the base
                // handler.
                view.getDetailError();
            }
        });
    }

}
