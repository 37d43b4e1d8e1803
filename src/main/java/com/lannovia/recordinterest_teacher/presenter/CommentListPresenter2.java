/*
 * Loads one page of comments with their replies and tells a PagedDataView how to show it. The page
 * number goes to the server as text, and the observer also reads it to decide whether the result
 * replaces the list or is appended to it.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.CommentGroup;

import java.util.List;

/**
 * 评论列表（含回复）
 */
public class CommentListPresenter2 extends BasePresenter<PagedDataView<CommentGroup>> {
    public CommentListPresenter2(PagedDataView<CommentGroup> view) {
        attachView(view);
    }

    /**
     * page is final so the anonymous observer can still read it when the response arrives; it is
     * sent as text, so page 3 goes out as "3".
     */
    public void loadCommentList(String token, String type, String id, final int page, String pageSize) {
        execute(ApiClient.getCommentApi().getCommentList(token, type, id, page + "", pageSize),
                new BaseObserver<List<CommentGroup>>() {
                    @Override
                    protected void onSuccess(List<CommentGroup> result) {
                        // Any page above 1 is a load-more, where an empty page ends paging. Page
                        // 1, and also 0 or a negative number, counts as a refresh, where an empty
                        // result means there are no comments at all.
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
                        super.handleFailure(code, msg);
                        view.loadingError();
                    }
                });
    }
}
