/*
 * Fetches version update information and passes the parsed UpDateInfo to the view.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.UpdateInfoCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.UpDateInfo;

/**
 * 版本更新信息
 */
public class UserInfoPresenter3 extends BasePresenter<UpdateInfoCallback> {
    public UserInfoPresenter3(UpdateInfoCallback view) {
        attachView(view);
    }

    public void getUpdateInfo() {
        // The "1" argument is the same for every call. Only onSuccess is overridden, so
        // BaseObserver alone handles a failure and the view gets no callback for it.
        execute(ApiClient.getTeacherApi().getUpdateInfo("1"), new BaseObserver<UpDateInfo>() {
            @Override
            protected void onSuccess(UpDateInfo data) {
                view.getUpdateInfoSuccess(data);
            }
        });
    }
}
