/*
 * Fetches one course's details by id and passes the parsed CourseDetail to the view, or signals
 * that the load failed.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.CourseDetail;

/**
 * 课程详情
 */
public class DetailPresenter extends BasePresenter<DetailCallback<CourseDetail>> {
    public DetailPresenter(DetailCallback<CourseDetail> view) {
        attachView(view);
    }

    public void loadDetail(String token, String id) {
        execute(ApiClient.getResourceApi().getCourseInfo(token, id), new BaseObserver<CourseDetail>() {
            @Override
            protected void onSuccess(CourseDetail data) {
                view.getDetailSuccess(data);
            }

            // The base failure handling runs first and the view is told after it. The view learns
            // only that the load failed, not the code or the message.
            @Override
            protected void handleFailure(int code, String msg) {
                super.handleFailure(code, msg);
                view.getDetailError();
            }
        });
    }
}
