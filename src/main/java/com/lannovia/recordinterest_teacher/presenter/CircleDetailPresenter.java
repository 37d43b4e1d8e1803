/*
 * Fetches a circle's detail from the group API and hands it to the detail callback, or calls
 * getDetailError after the base failure handling. Both overloads end in the same request, so the
 * view receives one getDetailSuccess or one getDetailError per call.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.CircleDetail;

/**
 * 圈子详情
 */
public class CircleDetailPresenter extends BasePresenter<DetailCallback<CircleDetail>> {
    public CircleDetailPresenter(DetailCallback<CircleDetail> view) {
        attachView(view);
    }

    /**
     * 自己的圈子
     */
    public void getCircleDetail(String token) {
        // Delegates with null uid and role, so both entry points share one observer and the same
        // view callbacks.
        getCircleDetail(token, null, null);
    }

    /**
     * uid 圈主，role 当前用户在圈子中的身份
     */
    public void getCircleDetail(String token, String uid, String role) {
        execute(ApiClient.getGroupApi().getCircleDetail(token, uid, role), new BaseObserver<CircleDetail>() {
            @Override
            protected void onSuccess(CircleDetail data) {
                view.getDetailSuccess(data);
            }

            @Override
            protected void handleFailure(int code, String msg) {
                super.handleFailure(code, msg);
                view.getDetailError();
            }
        });
    }
}
