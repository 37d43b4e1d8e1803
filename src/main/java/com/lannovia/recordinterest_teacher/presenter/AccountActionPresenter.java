/*
 * Sends three purchase requests (an answer, a group and a small class) through the pay API and
 * reports each outcome to one RequestCallback. Each method hands its call to requestString with a
 * BaseStringObserver, so the reply arrives as a raw string rather than a parsed bean. All three
 * methods share the same reqSuccess and reqError pair, and neither call carries any marker of
 * which purchase it belongs to.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

/**
 * 绑定相关
 */
public class AccountActionPresenter extends BasePresenter<RequestCallback> {

    public AccountActionPresenter(RequestCallback view) {
        // The observers below report through the inherited view, which is the callback given to
        // this constructor.
        attachView(view);
    }

    /**
     * 购买回答
     *
     * @param utoken   用户令牌
     * @param answerId 回答id
     */
    public void buyAnswer(String utoken, String answerId) {
        requestString(ApiClient.getPayApi().buyAnswer(utoken, answerId), new BaseStringObserver() {
            @Override
            protected void onSuccess(String result) {
                // The reply string goes to the view untouched, so any parsing is left to the
                // callback.
                view.reqSuccess(result);
            }

            @Override
            protected void handleFailure(String status, String message) {
                // The base failure handling runs first, then the view gets reqError without the
                // status or message.
                super.handleFailure(status, message);
                view.reqError();
            }
        });
    }

    /**
     * 购买圈子
     *
     * @param utoken 用户令牌
     * @param gid    圈子id
     */
    public void buyGroup(String utoken, String gid) {
        requestString(ApiClient.getPayApi().buyGroup(utoken, gid), new BaseStringObserver() {
            @Override
            protected void onSuccess(String result) {
                view.reqSuccess(result);
            }

            @Override
            protected void handleFailure(String status, String message) {
                super.handleFailure(status, message);
                view.reqError();
            }
        });
    }

    /**
     * 购买小课
     *
     * @param utoken  用户令牌
     * @param classId 小课id
     */
    public void buySmallClass(String utoken, String classId) {
        requestString(ApiClient.getPayApi().buySmallClass(utoken, classId), new BaseStringObserver() {
            @Override
            protected void onSuccess(String result) {
                view.reqSuccess(result);
            }

            @Override
            protected void handleFailure(String status, String message) {
                super.handleFailure(status, message);
                view.reqError();
            }
        });
    }
}
