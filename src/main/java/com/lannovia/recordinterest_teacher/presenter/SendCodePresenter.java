package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.SendCodeCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

public class SendCodePresenter extends BasePresenter<SendCodeCallback> {
    public SendCodePresenter(SendCodeCallback callback) {
        attachView(callback);
    }

    /**
     * mobile and type go to the message service as given. Success and failure reach the view with
     * no payload, so any server message stays with the base handler.
     */
    public void sendCode(String mobile, String type) {
        requestString(ApiClient.getTeacherApi().sendSms(mobile, type), new BaseStringObserver() {
            @Override
            protected void onSuccess(String data) {
                view.sendCodeSuccess();
            }

            @Override
            protected void handleFailure(String resultCode, String resultMsg) {
                super.handleFailure(resultCode, resultMsg);
                view.sendCodeError();
            }
        });
    }
}
