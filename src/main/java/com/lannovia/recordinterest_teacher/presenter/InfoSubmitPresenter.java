/*
 * Saves and deletes topics for one view. Both calls send their fields with the token through the
 * topic service and report to the same reqSuccess and reqError pair. Because the callbacks are
 * shared, a view running both requests cannot tell from the callback alone which one finished.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

public class InfoSubmitPresenter extends BasePresenter<RequestCallback> {
    public InfoSubmitPresenter(RequestCallback presenter) {
        attachView(presenter);
    }

    /**
     * second, voice, info, pics and gid are sent unchanged, together with the token.
     */
    public void saveTopic(String token, String second, String voice, String info, String pics, String gid) {
        // The raw response string goes to the view unparsed, just as in deleteTopic.
        requestString(ApiClient.getTopicService().saveTopic(token, second,
                voice, info, pics, gid), new BaseStringObserver() {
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

    public void deleteTopic(String token, String topicId) {
        // Only token and topicId are sent.
        requestString(ApiClient.getTopicService().deleteMyTopic(token, topicId), new BaseStringObserver() {
            @Override
            protected void onSuccess(String data) {
                view.reqSuccess(data);
            }

            @Override
            protected void handleFailure(String resultCode, String resultMsg) {
                // The base handler consumes the failure code and message; the view only learns
                // that a request failed.
                super.handleFailure(resultCode, resultMsg);
                view.reqError();
            }
        });
    }
}
