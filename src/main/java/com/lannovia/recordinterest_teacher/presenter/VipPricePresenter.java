/*
 * Loads the VIP card price for the token's user and passes the parsed VipPriceInfo to the view, or
 * reports an error.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.VipPriceInfo;

/**
 * VIP卡价格
 */
public class VipPricePresenter extends BasePresenter<DetailCallback<VipPriceInfo>> {
    public VipPricePresenter(DetailCallback<VipPriceInfo> callback) {
        attachView(callback);
    }

    public void loadVipPrice(String token) {
        execute(ApiClient.getRecommendApi().getVipPrice(token), new BaseObserver<VipPriceInfo>() {
            @Override
            protected void onSuccess(VipPriceInfo data) {
                view.getDetailSuccess(data);
            }

            // The failure code and message stop at BaseObserver's handler; only the bare
            // getDetailError reaches the view.
            @Override
            protected void handleFailure(int code, String message) {
                super.handleFailure(code, message);
                view.getDetailError();
            }
        });
    }
}
