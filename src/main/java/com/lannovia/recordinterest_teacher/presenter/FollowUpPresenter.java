/*
 * Requests the teacher's share data with the user token and passes the server's raw string
 * straight to a generic request view.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

public class FollowUpPresenter extends BasePresenter<RequestCallback> {
    public FollowUpPresenter(RequestCallback callback) {
        attachView(callback);
    }

    /**
     * Fetches the share data of the teacher card. The view receives the raw response string, or
     * reqError on failure.
     */
    public void loadTeacherShare(String utoken) {
        requestString(ApiClient.getTeacherApi().shareTeacher(utoken), new BaseStringObserver() {
            @Override
            protected void onSuccess(String data) {
                view.reqSuccess(data);
            }

            @Override
            protected void handleFailure(String resultCode, String resultMsg) {
                // The base failure handling runs before the view is notified, so every failed
                // request ends with reqError after it.
                super.handleFailure(resultCode, resultMsg);
                view.reqError();
            }
        });
    }
}
