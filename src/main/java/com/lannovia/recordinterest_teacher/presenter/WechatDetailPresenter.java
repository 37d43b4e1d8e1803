/*
 * Loads the evaluation details of one consultation by its id and passes the parsed
 * WechatEvaluationDetail to the view, or reports that the load failed.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.WechatEvaluationDetail;

/**
 * 咨询评价详情
 */
public class WechatDetailPresenter extends BasePresenter<DetailCallback<WechatEvaluationDetail>> {
    public WechatDetailPresenter(DetailCallback<WechatEvaluationDetail> view) {
        attachView(view);
    }

    public void getDetail(String token, String consultingId) {
        execute(ApiClient.getMessageApi().getEvaluationInfo(token, consultingId), new BaseObserver<WechatEvaluationDetail>() {
            @Override
            protected void onSuccess(WechatEvaluationDetail data) {
                view.getDetailSuccess(data);
            }

            // The base handler runs first and keeps the code and message; the view is then told
            // through getDetailError alone.
            @Override
            protected void handleFailure(int code, String msg) {
                super.handleFailure(code, msg);
                view.getDetailError();
            }
        });
    }
}
