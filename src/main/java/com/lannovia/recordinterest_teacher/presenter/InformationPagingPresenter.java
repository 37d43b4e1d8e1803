/*
 * Loads one page of information items filtered by a keyword and turns the result into one of four
 * PagedDataView outcomes. The outcome depends on whether the page was the first one and whether it
 * came back empty. A failure on any page goes to loadingError.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.InformationInfo;

import java.util.List;

public class InformationPagingPresenter extends BasePresenter<PagedDataView<InformationInfo>> {
    public InformationPagingPresenter(PagedDataView<InformationInfo> view) {
        attachView(view);
    }

    /**
     * page stays an int so the first-page test can compare it; it is sent as a string, e.g. 3
     * becomes "3", while size and keyword go through as given.
     */
    public void loadInformationPage(int page, String size, String keyword) {
        execute(ApiClient.getInformationService().getInformationPage(page + "", size, keyword), new BaseObserver<List<InformationInfo>>() {
            @Override
            protected void onSuccess(List<InformationInfo> result) {
                // Page numbers above 1 count as a load-more, while page 1, and also 0 or a
                // negative number, count as a refresh. For example, page 3 with no rows calls
                // noMoreData, and page 1 with no rows calls emptyData.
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
