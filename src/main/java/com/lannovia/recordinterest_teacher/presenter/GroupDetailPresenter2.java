/*
 * Fetches a group's index record by token, group id and source and hands it to a detail view,
 * which gets either the record or a bare error signal.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.GroupDetailInfo;

public class GroupDetailPresenter2 extends BasePresenter<DetailCallback<GroupDetailInfo>> {
    public GroupDetailPresenter2(DetailCallback<GroupDetailInfo> view) {
        attachView(view);
    }

    public void loadGroupDetail(String utoken, String gid, String source) {
        execute(ApiClient.getGroupApi().getGroupIndex(utoken, gid, source), new BaseObserver<GroupDetailInfo>() {
            @Override
            protected void onSuccess(GroupDetailInfo data) {
                view.getDetailSuccess(data);
            }

            @Override
            protected void handleFailure(int code, String msg) {
                // Calling super first keeps the base observer's handling of the code and message,
                // which the view's error callback does not receive.
                super.handleFailure(code, msg);
                view.getDetailError();
            }
        });
    }
}
