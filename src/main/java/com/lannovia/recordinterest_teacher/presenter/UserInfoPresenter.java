package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.UserInfoCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.UserInfo;

/**
 * Presenter for account requests. Every call, whatever its endpoint, reports a UserInfo through
 * getUserInfoSuccess, so the view cannot tell which request finished.
 */
public class UserInfoPresenter extends BasePresenter<UserInfoCallback> {

    public UserInfoPresenter(UserInfoCallback view) {
        attachView(view);
    }

    /**
     * This registers with phone, SMS code and password; the user type is sent along.
     */
    public void register(String phone, String smsCode, String pwd, String isTeacher) {
        execute(ApiClient.getUserService().register(phone, smsCode, pwd, isTeacher), new BaseObserver<UserInfo>() {
            @Override
            protected void onSuccess(UserInfo bean) {
                view.getUserInfoSuccess(bean);
            }

            @Override
            protected void handleFailure(int code, String msg) {
                super.handleFailure(code, msg);
                view.getUserInfoError();
            }
        });
    }

    /**
     * This logs in with phone and password.
     */
    public void login(String phone, String pwd, String isTeacher) {
        execute(ApiClient.getUserService().login(phone, pwd, isTeacher), new BaseObserver<UserInfo>() {
            @Override
            protected void onSuccess(UserInfo bean) {
                view.getUserInfoSuccess(bean);
            }

            @Override
            protected void handleFailure(int code, String msg) {
                super.handleFailure(code, msg);
                view.getUserInfoError();
            }
        });
    }

    /**
     * Quick login with phone and SMS code; success still delivers a full UserInfo to the same
     * callback as the other logins.
     */
    public void quickLogin(String phone, String smsCode, String isTeacher) {
        execute(ApiClient.getUserService().kjLogin(phone, smsCode, isTeacher), new BaseObserver<UserInfo>() {
            @Override
            protected void onSuccess(UserInfo bean) {
                view.getUserInfoSuccess(bean);
            }

            @Override
            protected void handleFailure(int code, String msg) {
                super.handleFailure(code, msg);
                view.getUserInfoError();
            }
        });
    }

    /**
     * A successful WeChat login yields a UserInfo through the same success callback as login.
     */
    public void wechatLogin(String unionId, String nickname, String portrait, String isTeacher, String openId) {
        execute(ApiClient.getUserService().wxLogin(unionId, nickname, portrait, isTeacher, openId), new BaseObserver<UserInfo>() {
            @Override
            protected void onSuccess(UserInfo bean) {
                view.getUserInfoSuccess(bean);
            }

            @Override
            protected void handleFailure(int code, String msg) {
                super.handleFailure(code, msg);
                view.getUserInfoError();
            }
        });
    }

    /**
     * Resets the password with phone and SMS code; the new password is sent as given.
     */
    public void resetPassword(String phone, String smsCode, String pwd, String isTeacher) {
        execute(ApiClient.getUserService().forgetPassword(phone, smsCode, pwd, isTeacher), new BaseObserver<UserInfo>() {
            @Override
            protected void onSuccess(UserInfo bean) {
                view.getUserInfoSuccess(bean);
            }

            @Override
            protected void handleFailure(int code, String msg) {
                super.handleFailure(code, msg);
                view.getUserInfoError();
            }
        });
    }

    /**
     * This loads the user's own info by token; it needs no password.
     */
    public void loadUserInfo(String utoken, String isTeacher) {
        execute(ApiClient.getUserService().getUserInfo(utoken, isTeacher), new BaseObserver<UserInfo>() {
            @Override
            protected void onSuccess(UserInfo bean) {
                view.getUserInfoSuccess(bean);
            }

            @Override
            protected void handleFailure(int code, String msg) {
                super.handleFailure(code, msg);
                view.getUserInfoError();
            }
        });
    }

    /**
     * The same lookup for the user with this uid (the caller's own account when uid is null).
     */
    public void loadUserInfo(String utoken, String isTeacher, String uid) {
        execute(ApiClient.getUserService().getUserInfo(utoken, isTeacher, uid), new BaseObserver<UserInfo>() {
            @Override
            protected void onSuccess(UserInfo bean) {
                view.getUserInfoSuccess(bean);
            }

            @Override
            protected void handleFailure(int code, String msg) {
                super.handleFailure(code, msg);
                view.getUserInfoError();
            }
        });
    }
}
