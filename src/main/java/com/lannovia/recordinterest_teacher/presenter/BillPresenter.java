/*
 * Loads either the withdrawal records or the coin bill list, page by page, into one paged view.
 * Both public methods only pick the endpoint and pass token, type, the page as text and the page
 * size through. load shares the result handling, so the view cannot tell which list a reply came
 * from.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.HttpResult;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.BillInfo;

import java.util.List;

import io.reactivex.Observable;

/**
 * 账单列表：提现记录与鹿币账单
 */
public class BillPresenter extends BasePresenter<PagedDataView<BillInfo>> {
    public BillPresenter(PagedDataView<BillInfo> view) {
        attachView(view);
    }

    /**
     * 提现记录，type 0全部
     */
    public void loadBills(String token, String type, int page, String pageSize) {
        load(ApiClient.getPayApi().getWithdrawBills(token, type, page + "", pageSize), page);
    }

    /**
     * 鹿币账单
     */
    public void loadBillList(String token, String type, int page, String pageSize) {
        load(ApiClient.getPayApi().getBillList(token, type, page + "", pageSize), page);
    }

    private void load(Observable<HttpResult<List<BillInfo>>> observable, final int page) {
        execute(observable, new BaseObserver<List<BillInfo>>() {
            @Override
            protected void onSuccess(List<BillInfo> result) {
                // Pages above 1 append or end paging, and page 1 or below refreshes or shows the
                // empty state; e.g. page 2 with 0 items calls noMoreData.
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
                // The base handling runs first, then the view is told through loadingError.
                super.handleFailure(code, msg);
                view.loadingError();
            }
        });
    }
}
