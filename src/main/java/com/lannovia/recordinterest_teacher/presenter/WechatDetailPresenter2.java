/*
 * Loads the chat settings for the token's user and passes the parsed WechatTeacherSettingInfo to
 * the view. A failure is reported only as getDetailError.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.WechatTeacherSettingInfo;

/**
 * 微聊设置信息
 */
public class WechatDetailPresenter2 extends BasePresenter<DetailCallback<WechatTeacherSettingInfo>> {
    public WechatDetailPresenter2(DetailCallback<WechatTeacherSettingInfo> view) {
        attachView(view);
    }

    public void loadSettingInfo(String token) {
        execute(ApiClient.getMessageApi().getSettingInfo(token), new BaseObserver<WechatTeacherSettingInfo>() {
            @Override
            protected void onSuccess(WechatTeacherSettingInfo data) {
                view.getDetailSuccess(data);
            }

            // The base failure handling always runs before the view hears of the failure, and the
            // code and message are not passed on.
            @Override
            protected void handleFailure(int code, String msg) {
                super.handleFailure(code, msg);
                view.getDetailError();
            }
        });
    }
}
