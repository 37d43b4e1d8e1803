package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

/**
 * Both submissions report to the same RequestCallback. If both run, the view cannot tell from the
 * callback which one finished.
 */
public class InfoSubmitPresenter extends BasePresenter<RequestCallback> {
    public InfoSubmitPresenter(RequestCallback presenter) {
        attachView(presenter);
    }

    /**
     * name, idfront, idbackground and other are sent unchanged, together with both tokens.
     */
    public void saveTopic(String token, String utoken, String name, String idfront, String idbackground, String other) {
        requestString(ApiClient.getTopicService().saveTopic(token, utoken,
                name, idfront, idbackground, other), new BaseStringObserver() {
            @Override
            protected void onSuccess(String data) {
                view.reqSuccess(data);
            }

            @Override
            protected void handleFailure(String resultCode, String resultMsg) {
                super.handleFailure(resultCode, resultMsg);
                view.reqError();
            }
        });
    }

    public void deleteTopic(String token, String teacher_info) {
        // Only token and teacher_info are sent. No utoken is part of this request.
        requestString(ApiClient.getTopicService().deleteMyTopic(token, teacher_info), new BaseStringObserver() {
            @Override
            protected void onSuccess(String data) {
                view.reqSuccess(data);
            }

            @Override
            protected void handleFailure(String resultCode, String resultMsg) {
                super.handleFailure(resultCode, resultMsg);
                view.reqError();
            }
        });
    }
}
