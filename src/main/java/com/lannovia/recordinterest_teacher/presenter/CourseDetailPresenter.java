/*
 * Fetches the course home record for a user token and reports it to a detail view. The view is
 * attached in the constructor and read by both observer callbacks, so it gets either the record or
 * an error signal.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.CourseHomeInfo;

public class CourseDetailPresenter extends BasePresenter<DetailCallback<CourseHomeInfo>> {
    public CourseDetailPresenter(DetailCallback<CourseHomeInfo> view) {
        attachView(view);
    }

    public void loadCourseHome(String utoken) {
        execute(ApiClient.getResourceApi().getCourseHome(utoken), new BaseObserver<CourseHomeInfo>() {
            @Override
            protected void onSuccess(CourseHomeInfo data) {
                view.getDetailSuccess(data);
            }

            @Override
            protected void handleFailure(int code, String msg) {
                // Base failure handling runs first and sees the code and message; the view's error
                // callback gets neither.
                super.handleFailure(code, msg);
                view.getDetailError();
            }
        });
    }
}
