package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

/**
 * Submits data for a user token and client tag. Both calls report through RequestCallback.
 */
public class DataRequestPresenter extends BasePresenter<RequestCallback> {

    public DataRequestPresenter(RequestCallback view) {
        attachView(view);
    }

    public void submitRequest(String uToken, String fromClient) {
        // The base failure handling runs before reqError here.
        requestString(ApiClient.getResourceApi().enterClass(uToken, fromClient), new BaseStringObserver() {
            @Override
            protected void onSuccess(String content) {
                view.reqSuccess(content);
            }

            @Override
            protected void handleFailure(String code, String message) {
                super.handleFailure(code, message);
                view.reqError();
            }
        });
    }

    /**
     * Does the same as submitRequest. On failure, only the view's reqError
     * runs.
     */
    public void submitRequestAlt(String uToken, String fromClient) {
        requestString(ApiClient.getResourceApi().enterClass(uToken, fromClient), new BaseStringObserver() {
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
