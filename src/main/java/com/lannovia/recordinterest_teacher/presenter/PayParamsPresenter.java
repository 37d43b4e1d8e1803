/*
 * Requests payment parameters for an order from the pay API and hands the parsed PayParams bean to
 * the view. The call goes through the inherited execute with a typed BaseObserver, so the view
 * receives an object rather than raw text. Failures run the base handling first and then notify
 * the view without details.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.PayParamsCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.PayParams;

public class PayParamsPresenter extends BasePresenter<PayParamsCallback> {

    public PayParamsPresenter(PayParamsCallback view) {
        super.attachView(view);
    }

    // 支付订单
    public void requestPayParams(String uid, String oid, String tag) {
        // uid, oid and tag are forwarded in that order to getPayParams, with no checks or
        // conversion.
        execute(ApiClient.getPayApi().getPayParams(uid, oid, tag), new BaseObserver<PayParams>() {
            @Override
            protected void onSuccess(PayParams payParams) {
                view.getPayParamsSuccess(payParams);
            }

            @Override
            protected void handleFailure(int code, String message) {
                // Failures from BaseObserver carry an int code. That code and the message stop at
                // the base handler, because getPayParamsError takes no arguments.
                super.handleFailure(code, message);
                view.getPayParamsError();
            }
        });
    }

}
