/*
 * Submits a summary for a consultation, with purpose, description, pictures and group id, and
 * reports the raw response text, or a bare error, to the view.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

/**
 * 提交名师总结
 */
public class WechatFillMasterSummaryPresenter extends BasePresenter<RequestCallback> {
    public WechatFillMasterSummaryPresenter(RequestCallback view) {
        attachView(view);
    }

    public void submitMasterSummary(String token, String purpose, String description, String consultingId,
                                    String pics, String groupId) {
        // pics is a single String, forwarded as given. The arguments reach saveSummary in the same
        // order as this method's parameters.
        requestString(ApiClient.getMessageApi().saveSummary(token, purpose, description,
                consultingId, pics, groupId), new BaseStringObserver() {
            @Override
            protected void onSuccess(String data) {
                view.reqSuccess(data);
            }

            // The base handler runs first; after that the view is told only that the submission
            // failed.
            @Override
            protected void handleFailure(String code, String msg) {
                super.handleFailure(code, msg);
                view.reqError();
            }
        });
    }
}
