/*
 * Fetches one group's profile for a user token and group id and hands the resulting
 * GroupProfileInfo to a DetailCallback. On failure, the base failure handling runs and then
 * getDetailError.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.GroupProfileInfo;

public class GroupDetailPresenter extends BasePresenter<DetailCallback<GroupProfileInfo>> {
    public GroupDetailPresenter(DetailCallback<GroupProfileInfo> callback) {
        attachView(callback);
    }

    public void getGroupDetail(String uToken, String groupId) {
        // A single object is expected here rather than a list, so the result goes straight to
        // getDetailSuccess without any checks.
        execute(ApiClient.getGroupApi().getGroupInfo(uToken, groupId),
                new BaseObserver<GroupProfileInfo>() {
            @Override
            protected void onSuccess(GroupProfileInfo detailInfo) {
                view.getDetailSuccess(detailInfo);
            }

            @Override
            protected void handleFailure(int code, String message) {
                super.handleFailure(code, message);
                view.getDetailError();
            }
        });
    }
}
