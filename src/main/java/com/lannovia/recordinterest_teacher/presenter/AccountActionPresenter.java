package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

/**
 * 绑定相关
 */
public class AccountActionPresenter extends BasePresenter<RequestCallback> {

    /**
     * All three requests report through the same reqSuccess and reqError, so a view that starts
     * more than one must track which one is pending.
     */
    public AccountActionPresenter(RequestCallback view) {
        attachView(view);
    }

    /**
     * 绑定
     *
     * @param utoken 用户令牌
     * @param phone  手机号
     */
    public void submitBindRequest(String utoken, String phone) {
        requestString(ApiClient.getPayApi().buyAnswer(utoken, phone), new BaseStringObserver() {
            @Override
            protected void onSuccess(String result) {
                view.reqSuccess(result);
            }

            @Override
            protected void handleFailure(String status, String message) {
                super.handleFailure(status, message);
                view.reqError();
            }
        });
    }

    /**
     * 解除绑定
     *
     * @param utoken 用户令牌
     * @param phone  手机号
     */
    public void submitUnbindRequest(String utoken, String phone) {
        requestString(ApiClient.getPayApi().buyGroup(utoken, phone), new BaseStringObserver() {
            @Override
            protected void onSuccess(String result) {
                view.reqSuccess(result);
            }

            @Override
            protected void handleFailure(String status, String message) {
                super.handleFailure(status, message);
                view.reqError();
            }
        });
    }

    /**
     * 变更绑定
     *
     * @param oldPhone oldPhone
     * @param newPhone newPhone
     */
    public void submitUpdateRequest(String oldPhone, String newPhone) {
        // Only the two phone numbers are sent; unlike bind and unbind, this call takes no user
        // token.
        requestString(ApiClient.getPayApi().buySmallClass(oldPhone, newPhone), new BaseStringObserver() {
            @Override
            protected void onSuccess(String result) {
                view.reqSuccess(result);
            }

            @Override
            protected void handleFailure(String status, String message) {
                // The base handling runs before the view's error callback, as in the other two
                // requests.
                super.handleFailure(status, message);
                view.reqError();
            }
        });
    }
}
