/*
 * Loads one page of the user's recommend groups from the recommend API and reports it to a
 * PagedDataView. It chooses refresh, empty, append or no-more from the page number and the result
 * size.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.MyRecommendGroupInfo;

import java.util.List;

public class MyRecommendGroupPresenter extends BasePresenter<PagedDataView<MyRecommendGroupInfo>> {

    public MyRecommendGroupPresenter(PagedDataView<MyRecommendGroupInfo> view) {
        attachView(view);
    }

    /**
     * 我的推荐群
     * @param uToken 用户令牌
     * @param size
     * @param page
     */
    public void loadMyRecommendGroups(String uToken, int page, int size) {
        // Here page and size go to the API as ints with no string conversion, and the parameter
        // order is page then size.
        execute(ApiClient.getRecommendApi().getMyRecommendGroups(uToken, page, size),
                new BaseObserver<List<MyRecommendGroupInfo>>() {
                    @Override
                    protected void onSuccess(List<MyRecommendGroupInfo> result) {
                        // For example, page 1 with three groups calls refreshData and page 2 with
                        // none calls noMoreData. Page 0 is handled the same way as page 1.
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
