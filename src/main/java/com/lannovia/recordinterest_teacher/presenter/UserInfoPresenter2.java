/*
 * Loads the workbench home data for the token's user and passes the parsed WorkHomeInfo to the
 * view, or reports an error.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.WorkHomeInfo;

/**
 * 工作台首页数据
 */
public class UserInfoPresenter2 extends BasePresenter<DetailCallback<WorkHomeInfo>> {
    public UserInfoPresenter2(DetailCallback<WorkHomeInfo> view) {
        attachView(view);
    }

    public void loadWorkHome(String token) {
        execute(ApiClient.getTeacherApi().getTeacherIndex(token), new BaseObserver<WorkHomeInfo>() {
            @Override
            protected void onSuccess(WorkHomeInfo data) {
                view.getDetailSuccess(data);
            }

            // The failure code and message go only to the base handler. The view learns just that
            // the load failed, through getDetailError.
            @Override
            protected void handleFailure(int code, String msg) {
                super.handleFailure(code, msg);
                view.getDetailError();
            }
        });
    }
}
