package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.SearchRecommendInfo;

import java.util.List;

/**
 * Feeds one paged list view from two recommend endpoints: a keyword search and a list of VIP card
 * groups. Both use the same page rule, so whichever call answers last decides what the view shows.
 * The view cannot tell from the callbacks which request answered.
 */
public class SearchRecommendPresenter extends BasePresenter<PagedDataView<SearchRecommendInfo>> {
    public SearchRecommendPresenter(PagedDataView<SearchRecommendInfo> callback) {
        attachView(callback);
    }

    /**
     * keyword is passed unchanged to the search endpoint, together with the page number and page
     * size as ints.
     */
    public void searchRecommendList(String token, final int pageNo, int pageSize, String keyword) {
        execute(ApiClient.getRecommendApi().getRecommendGroups(token, pageNo, pageSize, keyword), new BaseObserver<List<SearchRecommendInfo>>() {
            @Override
            protected void onSuccess(List<SearchRecommendInfo> data) {
                // pageNo 2 with results appends through upLoadData, and pageNo 2 with none calls
                // noMoreData. pageNo 1 refreshes the list or reports emptyData.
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
                super.handleFailure(code, message);
                view.loadingError();
            }
        });
    }

    /**
     * Same flow as the search but without a keyword, reading from the VIP card groups endpoint.
     */
    public void loadRecommendList(String token, final int pageNo, int pageSize) {
        execute(ApiClient.getRecommendApi().getVipCardGroups(token, pageNo, pageSize), new BaseObserver<List<SearchRecommendInfo>>() {
            @Override
            protected void onSuccess(List<SearchRecommendInfo> data) {
                // The page rule matches the search: above 1 appends or ends the list, otherwise it
                // refreshes or empties it.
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
                // A failure of either request reaches the view as loadingError.
                super.handleFailure(code, message);
                view.loadingError();
            }
        });
    }
}
