/*
 * Loads pages of question orders from the order API and sorts each result into the PagedDataView
 * callbacks. The request goes through the inherited execute with a BaseObserver that decodes a
 * List of QuestionOrderListInfo. Page numbers above 1 append data or report the end. Page 1 or
 * lower refreshes or reports an empty list, and failures call loadingError.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.QuestionOrderListInfo;

import java.util.List;

public class QuestionOrderListPresenter extends BasePresenter<PagedDataView<QuestionOrderListInfo>> {

    public QuestionOrderListPresenter(PagedDataView<QuestionOrderListInfo> view) {
        super.attachView(view);
    }

    // 订单列表
    public void loadOrderList(String utoken, String type, String keyword, int page, String limit) {
        // The argument order differs from the question lists: type and keyword come before the
        // page, which is stringified, so 2 becomes "2", and limit is last.
        execute(ApiClient.getQuestionOrderApi().getQuestionOrderList(utoken, type, keyword, "" + page, limit), new BaseObserver<List<QuestionOrderListInfo>>() {
            @Override
            protected void onSuccess(List<QuestionOrderListInfo> list) {
                // For example, page 2 with 0 orders gives noMoreData, and page 1 with 3 orders
                // gives refreshData. The decision rests on the page number, not on whether the
                // view already holds data.
                if (page > 1) {
                    if (list.size() > 0) {
                        view.upLoadData(list);
                    } else {
                        view.noMoreData();
                    }
                } else {
                    if (list.size() > 0) {
                        view.refreshData(list);
                    } else {
                        view.emptyData();
                    }
                }
            }

            @Override
            protected void handleFailure(int errorCode, String errorMessage) {
                super.handleFailure(errorCode, errorMessage);
                // A failure is reported without its code or message, on any page.
                view.loadingError();
            }
        });
    }

}
