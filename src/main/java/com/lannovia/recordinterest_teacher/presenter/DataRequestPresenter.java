/*
 * Sends an enter-class request for a user token and class id and passes the server's reply string
 * to reqSuccess. The two public methods send the same request and differ only in what happens on
 * failure.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

/**
 * Enters a small class for a user token and class id. Both calls report through RequestCallback.
 */
public class DataRequestPresenter extends BasePresenter<RequestCallback> {

    public DataRequestPresenter(RequestCallback view) {
        attachView(view);
    }

    public void enterClass(String uToken, String classId) {
        // The request goes through requestString with a BaseStringObserver. The reply therefore
        // arrives as a plain string, and failure codes arrive as strings rather than ints.
        requestString(ApiClient.getResourceApi().enterClass(uToken, classId), new BaseStringObserver() {
            @Override
            protected void onSuccess(String content) {
                view.reqSuccess(content);
            }

            @Override
            protected void handleFailure(String code, String message) {
                // The base string observer's failure handling runs before the view is told.
                // enterClassQuietly leaves this step out, so there only reqError reacts.
                super.handleFailure(code, message);
                view.reqError();
            }
        });
    }

    /**
     * Does the same as enterClass. On failure, only the view's reqError
     * runs.
     */
    public void enterClassQuietly(String uToken, String classId) {
        requestString(ApiClient.getResourceApi().enterClass(uToken, classId), new BaseStringObserver() {
            @Override
            protected void onSuccess(String content) {
                view.reqSuccess(content);
            }

            // 不调用父类的失败处理
            @Override
            protected void handleFailure(String code, String message) {
                view.reqError();
            }
        });
    }
}
