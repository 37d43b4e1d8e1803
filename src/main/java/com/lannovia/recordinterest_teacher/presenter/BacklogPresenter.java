/*
 * Loads the to-do list one page at a time and tells the paged view how to apply each result. The
 * view is attached in the constructor. Each getBacklogList call sends the page number as text,
 * then on success picks one of four view calls by page and result size, or calls loadingError on
 * failure.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.BacklogInfo;

import java.util.List;

/**
 * 待办列表
 */
public class BacklogPresenter extends BasePresenter<PagedDataView<BacklogInfo>> {
    public BacklogPresenter(PagedDataView<BacklogInfo> view) {
        attachView(view);
    }

    public void getBacklogList(String token, final int page, String pageSize) {
        execute(ApiClient.getQuestionApi().getBacklogList(token, page + "", pageSize),
                new BaseObserver<List<BacklogInfo>>() {
                    @Override
                    protected void onSuccess(List<BacklogInfo> result) {
                        // Page 1 or below replaces the list and later pages append: page 1 with no
                        // items shows the empty state, while page 3 with no items reports no more
                        // data.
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
                        super.handleFailure(code, msg);
                        view.loadingError();
                    }
                });
    }
}
