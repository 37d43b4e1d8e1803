/*
 * Fetches the teacher list of one group for a user token and hands the list to a ListDataCallback.
 * Any failure first goes through the base observer's failure handling and then reaches the view as
 * getDataError.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.ListDataCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.ChatProfileInfo;

import java.util.List;

public class ChatProfileLoadPresenter extends BasePresenter<ListDataCallback<ChatProfileInfo>> {
    public ChatProfileLoadPresenter(ListDataCallback<ChatProfileInfo> callback) {
        attachView(callback);
    }

    public void loadChatProfiles(String uToken, String groupId) {
        // The list is passed on exactly as returned. An empty list still goes to getDataSuccess,
        // so the view decides how to show it.
        execute(ApiClient.getGroupApi().getGroupTeachers(uToken, groupId),
                new BaseObserver<List<ChatProfileInfo>>() {
            @Override
            protected void onSuccess(List<ChatProfileInfo> chatProfileInfos) {
                view.getDataSuccess(chatProfileInfos);
            }

            @Override
            protected void handleFailure(int code, String message) {
                // The base handling runs before the view is told, and getDataError receives
                // neither the code nor the message.
                super.handleFailure(code, message);
                view.getDataError();
            }
        });
    }
}
