/*
 * Loads one page of notices for a group and passes them to a paged list view. The reply is tested
 * for null before its size is read, so a missing list is treated like an empty one. Past page 1
 * that means no more data; on page 1 or below it means an empty view.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.GroupBulletinInfo;

import java.util.List;

public class GroupBulletinPresenter extends BasePresenter<PagedDataView<GroupBulletinInfo>> {
    public GroupBulletinPresenter(PagedDataView<GroupBulletinInfo> view) {
        attachView(view);
    }

    public void loadBulletins(String utoken, String gid, final int page) {
        execute(ApiClient.getGroupApi().getGroupNoticesPage(utoken, gid, String.valueOf(page)), new BaseObserver<List<GroupBulletinInfo>>() {
            @Override
            protected void onSuccess(List<GroupBulletinInfo> data) {
                // later pages append, the first page replaces the list; a null list counts as empty
                if (page > 1) {
                    // Checking null first keeps size from being called on a missing list. Page 4
                    // with a null reply ends paging the same way an empty list does.
                    if (data == null) {
                        view.noMoreData();
                    } else {
                        if (data.size() > 0) {
                            view.upLoadData(data);
                        } else {
                            view.noMoreData();
                        }
                    }
                } else {
                    if (data == null) {
                        view.emptyData();
                    } else {
                        if (data.size() > 0) {
                            view.refreshData(data);
                        } else {
                            view.emptyData();
                        }
                    }
                }
            }

            @Override
            protected void handleFailure(int code, String msg) {
                // The base observer sees the code and message first; the view only learns that
                // loading failed.
                super.handleFailure(code, msg);
                view.loadingError();
            }
        });
    }
}
