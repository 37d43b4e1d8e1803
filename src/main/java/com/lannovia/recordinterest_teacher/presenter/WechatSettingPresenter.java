/*
 * Turns the chat service on or off for the token's user. Opening sends a price and count, while
 * closing sends only the token.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.view.WechatRequestView;

/**
 * 开启 / 关闭微聊
 */
public class WechatSettingPresenter extends BasePresenter<WechatRequestView> {
    public WechatSettingPresenter(WechatRequestView view) {
        attachView(view);
    }

    public void openConsulting(String token, String price, String count) {
        requestString(ApiClient.getMessageApi().openConsulting(token, price, count), new BaseStringObserver() {
            @Override
            protected void onSuccess(String data) {
                // Opening reports through reqSuccess and closing through reqSuccessV2, so the view
                // can tell which of the two requests succeeded.
                view.reqSuccess(data);
            }

            @Override
            protected void handleFailure(String code, String msg) {
                super.handleFailure(code, msg);
                view.reqError();
            }
        });
    }

    public void closeConsulting(String token) {
        requestString(ApiClient.getMessageApi().closeConsulting(token), new BaseStringObserver() {
            @Override
            protected void onSuccess(String data) {
                view.reqSuccessV2(data);
            }

            // Both actions fail into the same reqError, so on failure the view cannot tell from
            // the callback whether opening or closing went wrong.
            @Override
            protected void handleFailure(String code, String msg) {
                super.handleFailure(code, msg);
                view.reqError();
            }
        });
    }
}
