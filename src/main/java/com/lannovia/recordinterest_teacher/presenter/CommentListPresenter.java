/*
 * Loads one page of all comments and sends the result to a paged list view. First-page results are
 * kept apart from later pages so the view can either replace its rows or append to them.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.AllCommentInfo;

import java.util.List;

public class CommentListPresenter extends BasePresenter<PagedDataView<AllCommentInfo>> {
    public CommentListPresenter(PagedDataView<AllCommentInfo> callback) {
        attachView(callback);
    }

    /**
     * utoken and limit are passed through unchanged; page is sent as text.
     */
    public void loadAllComments(String utoken, final int page, String limit) {
        execute(ApiClient.getCommentApi().getAllComments(utoken, page + "", limit), new BaseObserver<List<AllCommentInfo>>() {
            @Override
            protected void onSuccess(List<AllCommentInfo> data) {
                // Any page above 1 counts as a follow-up load: page 3 with an empty list calls
                // noMoreData, while page 1 with an empty list calls emptyData. Page 0 or a
                // negative page takes the first-page path.
                if (page > 1) {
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
                // The base handler runs first, then the view gets loadingError whatever the code.
                super.handleFailure(code, message);
                view.loadingError();
            }
        });
    }
}
