/*
 * Starts a recharge of the given amount for a token and passes the raw reply string or a failure
 * to a generic request view.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

public class StringRequestPresenter extends BasePresenter<RequestCallback> {
    public StringRequestPresenter(RequestCallback callback) {
        attachView(callback);
    }

    /**
     * money is sent as text with no parsing or checks here.
     */
    public void recharge(String utoken, String money) {
        requestString(ApiClient.getPayApi().recharge(utoken, money), new BaseStringObserver() {
            @Override
            protected void onSuccess(String data) {
                view.reqSuccess(data);
            }

            @Override
            protected void handleFailure(String resultCode, String resultMsg) {
                super.handleFailure(resultCode, resultMsg);
                // Failure details end at the base handler; the view only gets reqError.
                view.reqError();
            }
        });
    }
}
