/*
 * Loads the header summary of the question-order screen and delivers the parsed
 * QuestionOrderHomeInfo bean to a DetailCallback. It uses the inherited execute with a typed
 * BaseObserver. Failures run the base handling and then getDetailError.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.QuestionOrderHomeInfo;

public class QuestionOrderHomePresenter extends BasePresenter<DetailCallback<QuestionOrderHomeInfo>> {

    public QuestionOrderHomePresenter(DetailCallback<QuestionOrderHomeInfo> view) {
        super.attachView(view);
    }

    // 订单头部
    public void loadOrderHome(String token) {
        // Only the token is sent. The order API, not the question API, serves this request.
        execute(ApiClient.getQuestionOrderApi().getQuestionOrderHome(token), new BaseObserver<QuestionOrderHomeInfo>() {
            @Override
            protected void onSuccess(QuestionOrderHomeInfo info) {
                view.getDetailSuccess(info);
            }

            @Override
            protected void handleFailure(int errorCode, String errorMessage) {
                // The base failure handling runs before the view is told, and the code and message
                // go no further.
                super.handleFailure(errorCode, errorMessage);
                view.getDetailError();
            }
        });
    }

}
