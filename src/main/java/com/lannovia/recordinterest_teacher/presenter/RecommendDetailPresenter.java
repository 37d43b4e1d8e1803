/*
 * Fetches the details of one recommended group by gid and forwards either the decoded
 * RecommendDetail or a failure to a detail view.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.RecommendDetail;

public class RecommendDetailPresenter extends BasePresenter<DetailCallback<RecommendDetail>> {
    public RecommendDetailPresenter(DetailCallback<RecommendDetail> callback) {
        attachView(callback);
    }

    public void loadRecommendDetail(String token, String gid) {
        // The typed observer decodes the reply, so the view receives a RecommendDetail object
        // rather than raw text.
        execute(ApiClient.getRecommendApi().getTeacherGroupInfo(token, gid), new BaseObserver<RecommendDetail>() {
            @Override
            protected void onSuccess(RecommendDetail data) {
                view.getDetailSuccess(data);
            }

            @Override
            protected void handleFailure(int code, String message) {
                // getDetailError takes no arguments; the code and message stop at the base
                // handler.
                super.handleFailure(code, message);
                view.getDetailError();
            }
        });
    }
}
