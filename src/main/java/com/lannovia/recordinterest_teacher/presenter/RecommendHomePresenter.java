/*
 * Loads the recommendation home list for a token in a single request with no paging and hands the
 * whole list to a list view.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.ListDataCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.RecommendHomeInfo;

import java.util.List;

public class RecommendHomePresenter extends BasePresenter<ListDataCallback<RecommendHomeInfo>> {
    public RecommendHomePresenter(ListDataCallback<RecommendHomeInfo> callback) {
        attachView(callback);
    }

    public void loadRecommendHome(String token) {
        execute(ApiClient.getRecommendApi().getRecommendHome(token), new BaseObserver<List<RecommendHomeInfo>>() {
            @Override
            protected void onSuccess(List<RecommendHomeInfo> data) {
                // The list is passed on as received, so an empty list also arrives through
                // getDataSuccess; there is no separate empty callback.
                view.getDataSuccess(data);
            }

            @Override
            protected void handleFailure(int code, String message) {
                // After the base handler runs, getDataError fires for any failure code.
                super.handleFailure(code, message);
                view.getDataError();
            }
        });
    }
}
