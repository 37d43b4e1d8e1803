/*
 * Reports a 鹿币 payment for one order to the server and tells the attached XiaoluPayCallback
 * whether it went through; the view given to the constructor is the one every result reaches.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.XiaoluPayCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

/**
 * 鹿币支付
 */
public class XiaoluPayPresenter extends BasePresenter<XiaoluPayCallback> {
    public XiaoluPayPresenter(XiaoluPayCallback callback) {
        attachView(callback);
    }

    public void requestXiaoluPay(String token, String orderNumber) {
        requestString(ApiClient.getPayApi().notifyLuCoinPay(token, orderNumber), new BaseStringObserver() {
            @Override
            protected void onSuccess(String data) {
                view.XiaoluPaySuccess();
            }

            @Override
            protected void handleFailure(String code, String msg) {
                // The base failure handling runs first, then the view is told the payment failed.
                super.handleFailure(code, msg);
                view.XiaoluPayError();
            }
        });
    }
}
