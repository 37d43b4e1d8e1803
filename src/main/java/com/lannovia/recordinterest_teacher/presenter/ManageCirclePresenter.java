/*
 * Loads the circles a user manages from the group API for a given page size and page, and hands
 * the list straight to a ListDataCallback. It does not tell the first page from later ones, or an
 * empty result from a non-empty one.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.ListDataCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.ManageCircleInfo;

import java.util.List;

/**
 * 管理圈列表
 */

public class ManageCirclePresenter extends BasePresenter<ListDataCallback<ManageCircleInfo>> {

    public ManageCirclePresenter(ListDataCallback<ManageCircleInfo> view) {
        attachView(view);
    }

    /**
     * 加载管理圈
     *
     * @param uToken
     * @param pageSize
     * @param page
     */
    public void loadManageCircles(String uToken, int pageSize, int page) {
        // Both numbers arrive as ints and are turned into strings for the call, e.g. pageSize 10
        // and page 2 become "10" and "2".
        execute(ApiClient.getGroupApi().getManageGroupList(uToken, pageSize + "", page + ""),
                new BaseObserver<List<ManageCircleInfo>>() {
                    @Override
                    protected void onSuccess(List<ManageCircleInfo> manageCircleInfos) {
                        // Every successful page, including an empty one, reaches the same
                        // getDataSuccess, so the caller has to remember which page it asked for.
                        view.getDataSuccess(manageCircleInfos);
                    }

                    @Override
                    protected void handleFailure(int status, String message) {
                        super.handleFailure(status, message);
                        // This is reached after the base handling, and no status or message is
                        // passed on.
                        view.getDataError();
                    }
                });
    }
}
