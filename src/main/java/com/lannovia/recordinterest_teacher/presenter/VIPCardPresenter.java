/*
 * Loads the VIP card recommendation log for one user id and passes the resulting list to the view.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.ListDataCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.VIPCardInfo;

import java.util.List;

/**
 * VIP卡推荐记录
 */
public class VIPCardPresenter extends BasePresenter<ListDataCallback<VIPCardInfo>> {
    public VIPCardPresenter(ListDataCallback<VIPCardInfo> callback) {
        attachView(callback);
    }

    /**
     * ruid is an int and goes to the API as an int, together with the token.
     */
    public void requestVIPCardList(String token, int ruid) {
        execute(ApiClient.getRecommendApi().getVipCardRecommendLog(token, ruid), new BaseObserver<List<VIPCardInfo>>() {
            @Override
            protected void onSuccess(List<VIPCardInfo> data) {
                view.getDataSuccess(data);
            }

            // The base failure handling runs first; the view then gets getDataError with neither
            // the code nor the message.
            @Override
            protected void handleFailure(int code, String message) {
                super.handleFailure(code, message);
                view.getDataError();
            }
        });
    }
}
