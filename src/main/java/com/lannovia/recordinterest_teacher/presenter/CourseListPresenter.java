/*
 * Loads one page of filtered courses and routes the result to a paged list view. The page number
 * decides whether results replace or extend what the view shows, and an empty page is reported
 * either as an empty list or as the end of the data. A failed request reaches the view as a single
 * loading error, after the base observer's own handling.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.CourseInfo;

import java.util.List;

public class CourseListPresenter extends BasePresenter<PagedDataView<CourseInfo>> {
    public CourseListPresenter(PagedDataView<CourseInfo> view) {
        attachView(view);
    }

    /**
     * page is final because the anonymous observer reads it when the response arrives. It is sent
     * as text, so page 2 becomes "2".
     */
    public void loadCourseList(String state, final String type, final String time, final String region, final int page,
                               final String utoken, final String pushkey, final String serverkey) {
        execute(ApiClient.getResourceApi().getCourseList(state, type, time, region, String.valueOf(page), utoken, pushkey, serverkey), new BaseObserver<List<CourseInfo>>() {
            @Override
            protected void onSuccess(List<CourseInfo> data) {
                // later pages append, the first page replaces the list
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
            protected void handleFailure(int code, String msg) {
                super.handleFailure(code, msg);
                view.loadingError();
            }
        });
    }
}
