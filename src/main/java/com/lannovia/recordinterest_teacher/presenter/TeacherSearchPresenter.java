/*
 * Searches teachers through the recommend API and feeds the results into a PagedDataView. The
 * first page either refreshes the list or shows it empty. Later pages either append rows or end
 * paging. A failure runs the base handling and then loadingError.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.SearchTeacherInfo;

import java.util.List;

/**
 * 导师搜索器.
 */

public class TeacherSearchPresenter extends BasePresenter<PagedDataView<SearchTeacherInfo>> {

    public TeacherSearchPresenter(PagedDataView<SearchTeacherInfo> view) {
        attachView(view);
    }


    /**
     * Searches tutors by keyword one page at a time. The page number is final so the callback can
     * tell the first page from later ones.
     */
    public void searchTeachers(String utoken, final int page, int size, String keyword) {
        // Unlike the string-paged calls, page and size go to searchTeacher as ints. The keyword is
        // passed as given.
        execute(ApiClient.getRecommendApi().searchTeacher(utoken, page, size, keyword),
                new BaseObserver<List<SearchTeacherInfo>>() {
            @Override
            protected void onSuccess(List<SearchTeacherInfo> classInfos) {
                // Page 1 or less counts as the first page. For example, page 2 with no results
                // gives noMoreData, while page 1 with no results gives emptyData. The list's size
                // is read directly, so it must not be null.
                if (page > 1) {
                    if (classInfos.size() > 0) {
                        view.upLoadData(classInfos);
                    } else {
                        view.noMoreData();
                    }

                } else {
                    if (classInfos.size() > 0) {
                        view.refreshData(classInfos);
                    } else {
                        view.emptyData();
                    }
                }
            }

            @Override
            protected void handleFailure(int code, String message) {
                // Base handling runs before the view is told. loadingError gets no code or
                // message.
                super.handleFailure(code, message);
                view.loadingError();
            }
        });
    }
}
