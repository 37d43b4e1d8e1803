/*
 * Asks the server, using only the token, about the current user's recommender status, and passes
 * the parsed CheckRecommendUser to the view.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.CheckRecommendUser;

/**
 * 查询当前用户的推荐人身份
 */
public class RecommendHomePresenter2 extends BasePresenter<DetailCallback<CheckRecommendUser>> {
    public RecommendHomePresenter2(DetailCallback<CheckRecommendUser> callback) {
        attachView(callback);
    }

    public void checkRecommendUser(String token) {
        execute(ApiClient.getRecommendApi().checkRecommendUser(token), new BaseObserver<CheckRecommendUser>() {
            @Override
            protected void onSuccess(CheckRecommendUser data) {
                view.getDetailSuccess(data);
            }

            // Failure goes to BaseObserver's own handling first. The view then gets getDetailError
            // with neither the code nor the message.
            @Override
            protected void handleFailure(int code, String message) {
                super.handleFailure(code, message);
                view.getDetailError();
            }
        });
    }
}
