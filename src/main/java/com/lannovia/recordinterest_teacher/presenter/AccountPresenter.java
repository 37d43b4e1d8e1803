/*
 * Wraps eight account-related server calls for one RequestCallback view. Each method builds a call
 * through ApiClient and hands it to the inherited requestString with a BaseStringObserver. That
 * observer forwards the raw response text to view.reqSuccess, or calls view.reqError after the
 * base failure handling. The view is attached once in the constructor and is shared by every
 * method, so all results arrive through the same two callbacks and the caller has to track which
 * request is outstanding. Only withdraw goes to the pay API; the other seven use the teacher API.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

/**
 * 账户信息、意见反馈、注册、绑定微信、客服信息、提现、用户协议、OSS地址
 */
public class AccountPresenter extends BasePresenter<RequestCallback> {

    /**
     * Attaches the view before any request can be issued, so the observers below can use the
     * inherited view field when a response comes back.
     */
    public AccountPresenter(RequestCallback view) {
        super.attachView(view);
    }

    // 获取账户信息
    public void loadAccount(String utoken) {
        // The response is passed on as unparsed JSON text, so decoding it and telling it apart
        // from the other requests' results is left to the view.
        requestString(ApiClient.getTeacherApi().getAccountInfo(utoken), new BaseStringObserver() {
            @Override
            protected void onSuccess(String json) {
                view.reqSuccess(json);
            }

            @Override
            protected void onFailure(String code, String message) {
                // super.onFailure runs first so the base observer's own failure handling happens
                // before the view is told. The code and message go no further, because reqError
                // takes no arguments.
                super.onFailure(code, message);
                view.reqError();
            }
        });
    }

    // 意见反馈
    public void sendFeedback(String utoken, String content) {
        // The third argument is a fixed "1" sent with every feedback.
        requestString(ApiClient.getTeacherApi().saveFeedback(utoken, content, "1"), new BaseStringObserver() {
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

    // 注册
    public void register(String phone, String password, String code) {
        // phone, password and the verification code are sent in that order, matching
        // registerByPassword's parameters.
        requestString(ApiClient.getTeacherApi().registerByPassword(phone, password, code), new BaseStringObserver() {
            @Override
            protected void onSuccess(String json) {
                view.reqSuccess(json);
            }

            // Inside this observer, code is the failure-code parameter and shadows the register
            // argument of the same name, so the verification code cannot be reached here.
            @Override
            protected void onFailure(String code, String message) {
                super.onFailure(code, message);
                view.reqError();
            }
        });
    }

    // 绑定微信
    public void bindWechat(String utoken, String unionId, String openId) {
        // Sends the user token with the WeChat union id and open id, in that order.
        requestString(ApiClient.getTeacherApi().bindWx(utoken, unionId, openId), new BaseStringObserver() {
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

    // 客服信息
    public void loadKefuCode() {
        // No user token is sent with this request, unlike loadAccount, sendFeedback, bindWechat
        // and withdraw.
        requestString(ApiClient.getTeacherApi().getKefuCode(), new BaseStringObserver() {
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

    // 提现
    public void withdraw(String utoken, String count) {
        // Withdrawal is the only request here sent to the pay API. count is sent as a string,
        // exactly as the caller gave it, with no numeric check.
        requestString(ApiClient.getPayApi().withdraw(utoken, count), new BaseStringObserver() {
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

    // 用户协议
    public void loadAgreement() {
        // The agreement is always requested with a fixed "2".
        requestString(ApiClient.getTeacherApi().getAgreement("2"), new BaseStringObserver() {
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

    // OSS地址
    public void loadOssBaseUrl() {
        // The result reaches the same reqSuccess as every other method in this class, so a view
        // that issues several of these requests at once cannot tell which one answered.
        requestString(ApiClient.getTeacherApi().getOssBaseUrl(), new BaseStringObserver() {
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
