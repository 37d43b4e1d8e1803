/*
 * Loads one page of a group's members and turns the result into PagedDataView calls. The first
 * page either refreshes the list or marks it empty. Later pages either append rows or end paging.
 * A failure runs the base handling and then loadingError.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.ChatProfileInfo;

import java.util.List;

public class ChatProfilePagePresenter extends BasePresenter<PagedDataView<ChatProfileInfo>> {


    public ChatProfilePagePresenter(PagedDataView<ChatProfileInfo> view) {
        attachView(view);
    }


    public void loadChatProfilePage(String uToken, String groupId, final int page) {
        // The page number is sent as a string, so 2 becomes "2". The final int stays in scope so
        // the callback can tell the first page from later ones.
        execute(ApiClient.getGroupApi().getGroupMembersPage(uToken, groupId, page + ""),
                new BaseObserver<List<ChatProfileInfo>>() {
            @Override
            protected void onSuccess(List<ChatProfileInfo> groupTeams) {
                // Any page of 1 or less, 0 included, is treated as the first page. For example,
                // page 3 with a null or empty list gives noMoreData, while page 1 with the same
                // result gives emptyData.
                if (page > 1) {
                    if (groupTeams == null) {
                        view.noMoreData();
                        return;
                    }

                    if (groupTeams.size() > 0) {
                        view.upLoadData(groupTeams);
                    } else {
                        view.noMoreData();
                    }

                } else {
                    if (groupTeams == null) {
                        view.emptyData();
                        return;
                    }

                    if (groupTeams.size() > 0) {
                        view.refreshData(groupTeams);
                    } else {
                        view.emptyData();
                    }
                }
            }

            @Override
            protected void handleFailure(int code, String message) {
                super.handleFailure(code, message);
                view.loadingError();
            }
        });
    }
}
