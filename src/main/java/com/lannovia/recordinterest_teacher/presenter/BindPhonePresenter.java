/*
 * Binds a phone number to the account with the given code and reports the raw reply to the request
 * callback.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

/**
 * 绑定手机
 */
public class BindPhonePresenter extends BasePresenter<RequestCallback> {

    public BindPhonePresenter(RequestCallback view) {
        attachView(view);
    }

    public void bindPhone(String token, String phone, String code) {
        // The reply is passed on as unparsed text; on failure the base observer's handling runs
        // before reqError.
        requestString(ApiClient.getTeacherApi().bindPhone(token, phone, code), new BaseStringObserver() {
            @Override
            protected void onSuccess(String json) {
                view.reqSuccess(json);
            }

            @Override
            protected void onFailure(String code, String message) {
                super.onFailure(code, message);
                view.reqError();
            }
        });
    }
}
