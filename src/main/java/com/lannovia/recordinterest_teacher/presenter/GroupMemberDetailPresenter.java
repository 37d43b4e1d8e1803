/*
 * Fetches one member's details in a group, by user token, group id and member id, and hands the
 * resulting GroupMemInfo to a DetailCallback. A failure runs the base handling and then
 * getDetailError.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.GroupMemInfo;

public class GroupMemberDetailPresenter extends BasePresenter<DetailCallback<GroupMemInfo>> {
    public GroupMemberDetailPresenter(DetailCallback<GroupMemInfo> callback) {
        attachView(callback);
    }

    public void getGroupMemberDetail(String uToken, String groupId, String memId) {
        // All three ids go into the request as given. The single result object is passed on to the
        // view without any checks.
        execute(ApiClient.getGroupApi().getGroupMemberInfo(uToken, groupId, memId),
                new BaseObserver<GroupMemInfo>() {
            @Override
            protected void onSuccess(GroupMemInfo detailInfo) {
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
