/*
 * Sends the device's push registration id with the user token and teacher flag to the server, and
 * reports the raw reply or a failure to a send view.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.SendCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.utils.Logger;

public class RegistrationIdPresenter extends BasePresenter<SendCallback> {
    public RegistrationIdPresenter(SendCallback callback) {
        attachView(callback);
    }

    public void sendRegistrationId(String utoken, String regid, String isTeacher) {
        // The id is logged at error level before sending, with no separator between the label and
        // the value.
        Logger.e("jiguang", "getRegistrationID" + regid);
        requestString(ApiClient.getTeacherApi().saveRegId(utoken, regid, isTeacher), new BaseStringObserver() {
            @Override
            protected void onSuccess(String data) {
                view.sendSuccess(data);
            }

            @Override
            protected void handleFailure(String resultCode, String resultMsg) {
                super.handleFailure(resultCode, resultMsg);
                // sendError carries no details; the base handler receives the code and message
                // first.
                view.sendError();
            }
        });
    }
}
