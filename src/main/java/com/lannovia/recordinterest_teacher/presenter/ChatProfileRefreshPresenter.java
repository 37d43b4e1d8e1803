/*
 * Fetches the member list of one group for a user token from getGroupMembers and passes it to a
 * ListDataCallback. A failure runs the base failure handling first and then getDataError.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.ListDataCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.ChatProfileInfo;

import java.util.List;

public class ChatProfileRefreshPresenter extends BasePresenter<ListDataCallback<ChatProfileInfo>> {
    public ChatProfileRefreshPresenter(ListDataCallback<ChatProfileInfo> callback) {
        attachView(callback);
    }

    public void refreshChatProfiles(String uToken, String groupId) {
        // There is no paging and no size check, so an empty list is delivered through
        // getDataSuccess like any other result.
        execute(ApiClient.getGroupApi().getGroupMembers(uToken, groupId),
                new BaseObserver<List<ChatProfileInfo>>() {
            @Override
            protected void onSuccess(List<ChatProfileInfo> chatProfileInfos) {
                view.getDataSuccess(chatProfileInfos);
            }

            @Override
            protected void handleFailure(int code, String message) {
                // The base handling runs before the view hears of the failure. getDataError gets
                // no details.
                super.handleFailure(code, message);
                view.getDataError();
            }
        });
    }
}
