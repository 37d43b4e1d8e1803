/*
 * Fetches the order information for an id through the pay API and reports the PayInfo, or a
 * failure, to a PayInfoCallback.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.PayInfoCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.PayInfo;

public class PayPresenter extends BasePresenter<PayInfoCallback> {

    public PayPresenter(PayInfoCallback view) {
        attachView(view);
    }

    public void loadPayInfo(String utoken, String id) {
        execute(ApiClient.getPayApi().getOrderInfo(utoken, id), new BaseObserver<PayInfo>() {
            @Override
            protected void onSuccess(PayInfo result) {
                // The single PayInfo result is passed on as received.
                view.getPayInfoSuccess(result);
            }

            @Override
            protected void handleFailure(int status, String message) {
                super.handleFailure(status, message);
                // After the base failure handling, getPayInfoError is called with no status or
                // message.
                view.getPayInfoError();
            }
        });
    }
}
