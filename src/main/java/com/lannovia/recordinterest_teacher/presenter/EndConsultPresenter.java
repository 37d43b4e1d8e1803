/*
 * Ends a consultation by its id and reports the outcome: the raw response text goes to reqSuccess
 * and any failure goes to reqError.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

/**
 * 结束咨询
 */
public class EndConsultPresenter extends BasePresenter<RequestCallback> {
    public EndConsultPresenter(RequestCallback view) {
        attachView(view);
    }

    public void endConsult(String token, String consultingId) {
        requestString(ApiClient.getMessageApi().endConsulting(token, consultingId), new BaseStringObserver() {
            @Override
            protected void onSuccess(String data) {
                view.reqSuccess(data);
            }

            // Here code arrives as a String, unlike the int in BaseObserver failures. It goes to
            // the base handler and is not passed on to the view.
            @Override
            protected void handleFailure(String code, String msg) {
                super.handleFailure(code, msg);
                view.reqError();
            }
        });
    }
}
