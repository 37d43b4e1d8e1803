/*
 * Submits a class form with its ten text fields to the save endpoint and reports the raw reply or
 * a generic error to the view.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

public class FormSubmitPresenter extends BasePresenter<RequestCallback> {
    public FormSubmitPresenter(RequestCallback callback) {
        attachView(callback);
    }

    /**
     * All fields go to saveClass in the order they are passed, with no checks or conversion here.
     * id, price and start are strings, so any formatting is the caller's job.
     */
    public void submitForm(String token, String id, String pic, String name, String price,
                           String info, String guestUid, String labelId, String type, String start) {
        requestString(ApiClient.getResourceApi().saveClass(token, id, pic, name, price, info,
                guestUid, labelId, type, start), new BaseStringObserver() {
            @Override
            protected void onSuccess(String data) {
                view.reqSuccess(data);
            }

            @Override
            protected void handleFailure(String resultCode, String resultMsg) {
                // reqError carries no code or message; only the base handler sees them.
                super.handleFailure(resultCode, resultMsg);
                view.reqError();
            }
        });
    }
}
