/*
 * Loads the order details of one consultation by its id and passes the parsed WechatOrderDetail to
 * the view, or reports that the load failed.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.WechatOrderDetail;

/**
 * 咨询订单详情
 */
public class WechatOrderDetailPresenter extends BasePresenter<DetailCallback<WechatOrderDetail>> {
    public WechatOrderDetailPresenter(DetailCallback<WechatOrderDetail> view) {
        attachView(view);
    }

    public void loadDetail(String token, String consultingId) {
        execute(ApiClient.getMessageApi().getOrderInfo(token, consultingId), new BaseObserver<WechatOrderDetail>() {
            @Override
            protected void onSuccess(WechatOrderDetail data) {
                view.getDetailSuccess(data);
            }

            // The failure code and message go to BaseObserver's handler only; the view gets the
            // bare getDetailError.
            @Override
            protected void handleFailure(int code, String msg) {
                super.handleFailure(code, msg);
                view.getDetailError();
            }
        });
    }
}
