/*
 * Loads one page of the circles a user manages from the group API and turns the result into a
 * PagedDataView event. The first page leads to refresh or empty, later pages lead to append or
 * no-more, and a failure leads to loadingError.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.ManageCircleInfo;

import java.util.List;

/**
 * 管理圈列表
 */

public class ManageCirclePagingPresenter extends BasePresenter<PagedDataView<ManageCircleInfo>> {

    public ManageCirclePagingPresenter(PagedDataView<ManageCircleInfo> view) {
        attachView(view);
    }

    /**
     * 加载管理圈
     * @param uToken
     * @param size
     * @param page
     */
    public void loadManageCirclesPage(String uToken, String size, int page) {
        // Only page is converted, so an int page 2 becomes "2", while size is already a string and
        // is passed as given.
        execute(ApiClient.getGroupApi().getManageGroupList(uToken, size, page+""),
                new BaseObserver<List<ManageCircleInfo>>() {
                    @Override
                    protected void onSuccess(List<ManageCircleInfo> result) {
                        // A page above 1 is treated as loading more. So page 2 with an empty list
                        // calls noMoreData, and page 1 with an empty list calls emptyData.
                        if (page > 1) {
                            if (result.size() > 0) {
                                view.upLoadData(result);
                            } else {
                                view.noMoreData();
                            }
                        } else {
                            if (result.size() > 0) {
                                view.refreshData(result);
                            } else {
                                view.emptyData();
                            }
                        }
                    }
                    @Override
                    protected void handleFailure(int status, String message) {
                        super.handleFailure(status, message);
                        view.loadingError();
                    }
                });
    }
}
