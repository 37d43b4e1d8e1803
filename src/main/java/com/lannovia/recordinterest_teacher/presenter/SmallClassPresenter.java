/*
 * Loads a paged list of SmallClassListInfo and routes each page to one of the PagedDataView
 * callbacks. loadSmallClassList sends the page number as text, for example 2 as "2". It then
 * chooses between refresh, append, empty and end-of-data from the page number and the list size.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.SmallClassListInfo;

import java.util.List;

public class SmallClassPresenter extends BasePresenter<PagedDataView<SmallClassListInfo>> {

    public SmallClassPresenter(PagedDataView<SmallClassListInfo> view) {
        attachView(view);
    }

    /**
     * 分页加载数据
     */
    public void loadSmallClassList(String token, String type, String keyword,
                                   final int page, String limit) {
        execute(ApiClient.getResourceApi().getSmallClassList(token, type, keyword, page + "", limit),
                new BaseObserver<List<SmallClassListInfo>>() {
                    @Override
                    protected void onSuccess(List<SmallClassListInfo> bean) {
                        // Only pages above 1 count as later pages. Page 3 with 0 items gives
                        // noMoreData, while page 1, or 0 or below, gives emptyData with 0 items
                        // and refreshData with any items.
                        if (page > 1) {
                            if (bean.size() > 0) {
                                view.upLoadData(bean);
                            } else {
                                view.noMoreData();
                            }
                        } else {
                            if (bean.size() > 0) {
                                view.refreshData(bean);
                            } else {
                                view.emptyData();
                            }
                        }
                    }

                    @Override
                    protected void handleFailure(int code, String msg) {
                        // On failure none of the four paging callbacks is called; the view gets
                        // loadingError after the base handler.
                        super.handleFailure(code, msg);
                        view.loadingError();
                    }
                });
    }
}
