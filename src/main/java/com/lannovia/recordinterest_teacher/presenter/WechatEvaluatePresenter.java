/*
 * Submits a rating and comment for a consultation and reports the raw response text, or a bare
 * error, to the view.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

/**
 * 评价咨询
 */
public class WechatEvaluatePresenter extends BasePresenter<RequestCallback> {
    public WechatEvaluatePresenter(RequestCallback view) {
        attachView(view);
    }

    /**
     * star and content are sent as text, exactly as given; this presenter checks neither of them.
     */
    public void evaluate(String token, String star, String content, String consultingId) {
        requestString(ApiClient.getMessageApi().evaluate(token, star, content, consultingId), new BaseStringObserver() {
            @Override
            protected void onSuccess(String data) {
                view.reqSuccess(data);
            }

            // The base handler receives the code and message; the view gets only reqError.
            @Override
            protected void handleFailure(String code, String msg) {
                super.handleFailure(code, msg);
                view.reqError();
            }
        });
    }
}
