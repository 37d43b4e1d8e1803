/*
 * Sends the actions on a question order and funnels every one through the same private helper, so
 * each reports only the raw response text or a bare error. Because all actions share reqSuccess
 * and reqError, a view that drives more than one of them must track which one it started. Every
 * action takes a token and the order's pid.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

/**
 * 订单操作：抢单、接受指定、支付、报价、处理指定、选择回答时间、补充问题。
 * 每个操作都以原始返回内容回调 reqSuccess。
 */
public class OrderPresenter extends BasePresenter<RequestCallback> {
    public OrderPresenter(RequestCallback view) {
        attachView(view);
    }

    public void grabOrder(String token, String pid) {
        request(ApiClient.getQuestionApi().grabOrder(token, pid));
    }

    public void acceptAppointedOrder(String token, String pid) {
        request(ApiClient.getQuestionApi().acceptAppoint(token, pid));
    }

    /**
     * status is forwarded exactly as given; this presenter does not check its value.
     */
    public void payOrder(String token, String pid, String status) {
        request(ApiClient.getQuestionApi().payOrder(token, pid, status));
    }

    public void quoteOrder(String token, String pid) {
        request(ApiClient.getQuestionApi().quoteOrder(token, pid));
    }

    /**
     * @param type 1接受 2拒绝
     */
    public void handleAppoint(String token, int pid, int type) {
        // Unlike the other actions, pid and type are ints here and go to the API as ints.
        request(ApiClient.getQuestionApi().handleAppoint(token, pid, type));
    }

    public void chooseAnswerTime(String token, String pid, String time) {
        request(ApiClient.getQuestionApi().chooseAnswerTime(token, pid, time));
    }

    public void replenishQuestion(String token, String pid, String voice, String pics, String second, String content) {
        // The reason is sent as null, so this is the variant for supplements that come with no
        // reason.
        request(ApiClient.getQuestionApi().replenish(token, pid, voice, pics, second, content, null));
    }

    public void replenishQuestionWithReason(String token, String pid, String voice, String pics, String second,
                                            String content, String reason) {
        // This is the same replenish request as above, with the reason filled in.
        request(ApiClient.getQuestionApi().replenish(token, pid, voice, pics, second, content, reason));
    }

    /**
     * The base failure handling runs before reqError, so the code and message stay inside
     * BaseStringObserver and never reach the view.
     */
    private void request(Observable<ResponseBody> observable) {
        requestString(observable, new BaseStringObserver() {
            @Override
            protected void onSuccess(String data) {
                view.reqSuccess(data);
            }

            @Override
            protected void handleFailure(String code, String msg) {
                super.handleFailure(code, msg);
                view.reqError();
            }
        });
    }
}
