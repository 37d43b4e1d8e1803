/*
 * Loads one page of questions in a group, narrowed by a keyword, through the question API and
 * reports the result to a PagedDataView. The page number decides between refresh and load-more,
 * and an empty result becomes emptyData or noMoreData rather than an empty list.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.QuestionInfoNew;

import java.util.List;

/**
 * 问题列表
 */

public class QuestionListPresenter extends BasePresenter<PagedDataView<QuestionInfoNew>> {

    public QuestionListPresenter(PagedDataView<QuestionInfoNew> view) {
        attachView(view);
    }

    /**
     * 加载列表数据
     * @param uToken
     * @param gid
     * @param page
     * @param counts
     * @param keyword
     */
    public void loadQuestionList(String uToken, String gid, int page, String counts, String keyword) {
        // page is sent as its decimal string, so page 2 becomes "2"; gid and counts go through
        // unchanged.
        execute(ApiClient.getQuestionApi().getGroupQuestionList(uToken, gid, page + "", counts, keyword),
                new BaseObserver<List<QuestionInfoNew>>() {
                    @Override
                    protected void onSuccess(List<QuestionInfoNew> result) {
                        // Traced through the branches: page 1 with five questions calls
                        // refreshData and page 1 with none calls emptyData. Page 3 with none calls
                        // noMoreData, and page 3 with some calls upLoadData.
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
                        // The base failure handling runs first, then the view gets loadingError
                        // whichever page failed.
                        super.handleFailure(status, message);
                        view.loadingError();
                    }
                });
    }
}
