/*
 * Loads one profile from the teacher API and delivers the parsed PersonalPageInfo bean to a
 * DetailCallback. It uses the inherited execute with a typed BaseObserver. A failure runs the base
 * handling and then getDetailError, which takes no arguments.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.PersonalPageInfo;

public class PersonalPagePresenter extends BasePresenter<DetailCallback<PersonalPageInfo>> {

    public PersonalPagePresenter(DetailCallback<PersonalPageInfo> view) {
        super.attachView(view);
    }

    // 个人主页
    public void loadPersonalPage(String utoken, String uid) {
        // The endpoint called is getStudentInfo. utoken goes first and uid second, and both pass
        // through unchanged.
        execute(ApiClient.getTeacherApi().getStudentInfo(utoken, uid), new BaseObserver<PersonalPageInfo>() {
            @Override
            protected void onSuccess(PersonalPageInfo state) {
                view.getDetailSuccess(state);
            }

            @Override
            protected void handleFailure(int errorCode, String errorMessage) {
                super.handleFailure(errorCode, errorMessage);
                // Only the fact of failure reaches the view; the code and message end at
                // super.handleFailure.
                view.getDetailError();
            }
        });
    }

}
