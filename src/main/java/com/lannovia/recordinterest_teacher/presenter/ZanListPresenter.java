/*
 * Loads one page of the users who liked an item and routes the result to a PagedDataView.
 * First-page loads are told apart from later pages, so the list can be replaced, appended to,
 * shown as empty or marked as finished.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.UserInfo;

import java.util.List;

/**
 * 点赞用户列表
 */
public class ZanListPresenter extends BasePresenter<PagedDataView<UserInfo>> {
    public ZanListPresenter(PagedDataView<UserInfo> view) {
        attachView(view);
    }

    public void getZanList(String token, String type, String pid, final int page, String limit) {
        // The page number is sent as a string, while the int is kept final so the observer can
        // read it when the response arrives.
        execute(ApiClient.getLaudService().getLaudList(token, type, pid, page + "", limit),
                new BaseObserver<List<UserInfo>>() {
                    @Override
                    protected void onSuccess(List<UserInfo> result) {
                        // Page 1, or any page below 2, replaces the list or shows the empty state;
                        // later pages append or signal the end. For example, page 3 with an empty
                        // list calls noMoreData, while page 1 with an empty list calls emptyData.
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
                    protected void handleFailure(int code, String msg) {
                        // A failure on any page goes to the same loadingError, after the base
                        // handling has run.
                        super.handleFailure(code, msg);
                        view.loadingError();
                    }
                });
    }
}
