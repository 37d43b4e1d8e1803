/*
 * Loads one page of withdrawal records for a teacher through the pay API and sends it to a paged
 * list view.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.RecordInfo;

import java.util.List;

public class RecordListPresenter extends BasePresenter<PagedDataView<RecordInfo>> {
    public RecordListPresenter(PagedDataView<RecordInfo> callback) {
        attachView(callback);
    }

    public void loadRecordPage(String utoken, String teacher_id, final int num, String browse_type) {
        // num is the page number and goes out as text; teacher_id and browse_type are passed
        // unchanged.
        execute(ApiClient.getPayApi().getWithdrawList(utoken, teacher_id, num + "", browse_type), new BaseObserver<List<RecordInfo>>() {
            @Override
            protected void onSuccess(List<RecordInfo> data) {
                // num above 1 appends to the list or ends it, so num 3 with no rows calls
                // noMoreData, while num 1 with no rows calls emptyData.
                if (num > 1) {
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
                // Every failure reaches the view as loadingError after the base handler.
                super.handleFailure(code, message);
                view.loadingError();
            }
        });
    }
}
