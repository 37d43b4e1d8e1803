package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.MyRecommendUserInfo;

import java.util.List;

/**
 * Loads pages of users recommended by the current user, with pageNo and pageSize sent as ints, and
 * maps each result onto a paged list view.
 */
public class MyRecommendUserPresenter extends BasePresenter<PagedDataView<MyRecommendUserInfo>>{
    public MyRecommendUserPresenter(PagedDataView<MyRecommendUserInfo> callback) {
        attachView(callback);
    }

    public void loadMyRecommendUsers(String token, final int pageNo, int pageSize) {
        execute(ApiClient.getRecommendApi().getMyRecommendUsers(token, pageNo, pageSize), new BaseObserver<List<MyRecommendUserInfo>>() {
            @Override
            protected void onSuccess(List<MyRecommendUserInfo> data) {
                // Pages above 1 append or end the list: pageNo 2 with an empty list calls
                // noMoreData, while pageNo 1 with an empty list calls emptyData. pageNo 0 follows
                // the first-page path.
                if (pageNo > 1) {
                    if (data.size() > 0) {
                        view.upLoadData(data);
                    } else {
                        view.noMoreData();
                    }
                } else {
                    if (data.size() > 0) {
                        view.refreshData(data);
                    } else {
                        view.emptyData();
                    }
                }
            }

            @Override
            protected void handleFailure(int code, String message) {
                // The base handler runs before loadingError, which is sent for every failure code.
                super.handleFailure(code, message);
                view.loadingError();
            }
        });
    }
}
