/*
 * Requests one page of managed courses and feeds it to a paged list view, using the page number to
 * choose between a fresh list and an appended page. An empty reply means no results on the first
 * page and no further results on later pages. A failed request becomes a loading error after the
 * base observer's own handling.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.CourseManageListInfo;

import java.util.List;

public class CourseManageListPresenter extends BasePresenter<PagedDataView<CourseManageListInfo>> {
    public CourseManageListPresenter(PagedDataView<CourseManageListInfo> view) {
        attachView(view);
    }

    public void loadCourseManageList(String type, String pageType, final String pushkey, final int page,
                                     final String serverkey) {
        execute(ApiClient.getResourceApi().getCourseManageList(type, pageType, pushkey, String.valueOf(page), serverkey, "1"), new BaseObserver<List<CourseManageListInfo>>() {
            @Override
            protected void onSuccess(List<CourseManageListInfo> data) {
                // later pages append, the first page replaces the list
                if (page > 1) {
                    // Example: page 3 returning 0 items calls noMoreData, while page 1, or any
                    // lower number, returning 0 items calls emptyData.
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
            protected void handleFailure(int code, String msg) {
                super.handleFailure(code, msg);
                view.loadingError();
            }
        });
    }
}
