package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

public class RecommendActionPresenter extends BasePresenter<RequestCallback> {

    public RecommendActionPresenter(RequestCallback view) {
        attachView(view);
    }

    /**
     * The caller passes the token, unlike presenters that read it from the application; ruid is
     * sent as an int and the raw string reply goes to reqSuccess.
     */
    public void requestRecommendAction(String token, int ruid) {
        requestString(ApiClient.getRecommendApi().getOnlineRecommendLog(token, ruid), new BaseStringObserver() {
            @Override
            protected void onSuccess(String result) {
                view.reqSuccess(result);
            }

            @Override
            protected void handleFailure(String status, String message) {
                super.handleFailure(status, message);
                view.reqError();
            }
        });
    }
}
