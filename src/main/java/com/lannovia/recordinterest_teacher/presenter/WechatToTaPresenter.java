/*
 * Sends the token and a tid to start a chat and passes the returned WechatTeacherFillInfo to the
 * view, or reports an error.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.WechatTeacherFillInfo;

/**
 * 找他微聊
 */
public class WechatToTaPresenter extends BasePresenter<DetailCallback<WechatTeacherFillInfo>> {
    public WechatToTaPresenter(DetailCallback<WechatTeacherFillInfo> view) {
        attachView(view);
    }

    public void wechatToTa(String token, String tid) {
        execute(ApiClient.getMessageApi().toTeacher(token, tid), new BaseObserver<WechatTeacherFillInfo>() {
            @Override
            protected void onSuccess(WechatTeacherFillInfo data) {
                view.getDetailSuccess(data);
            }

            // The base failure handling runs first; the view is then told only through
            // getDetailError, without the code or message.
            @Override
            protected void handleFailure(int code, String msg) {
                super.handleFailure(code, msg);
                view.getDetailError();
            }
        });
    }
}
