/*
 * Requests share data for inviting users to a group, given a token, group id, source and teacher
 * flag, and passes the result to a detail view or reports a bare error.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.ShareInfo;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

public class SharePresenter extends BasePresenter<DetailCallback<ShareInfo>> {
    public SharePresenter(DetailCallback<ShareInfo> view) {
        attachView(view);
    }

    public void loadShareInfo(String utoken, String gid, String source, String isTeacher) {
        execute(ApiClient.getGroupApi().inviteGroupUser(utoken, gid, source, isTeacher), new BaseObserver<ShareInfo>() {
            @Override
            protected void onSuccess(ShareInfo data) {
                view.getDetailSuccess(data);
            }

            @Override
            protected void handleFailure(int code, String msg) {
                // The code and message stop at the base observer; the view's error callback takes
                // no arguments.
                super.handleFailure(code, msg);
                view.getDetailError();
            }
        });
    }
}
