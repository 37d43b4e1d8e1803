/*
 * Sends two message-status requests through the teacher API, one marking messages as read and one
 * deleting a single message. Marking as read reports nothing back, while deletion reports its
 * outcome to the RequestCallback.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

public class ReqStatusPresenter extends BasePresenter<RequestCallback> {

    public ReqStatusPresenter(RequestCallback view) {
        attachView(view);
    }

    /**
     * 标记消息为已读
     *
     * @param messageIds 消息Id，多个以"$$$"连接
     */
    public void markRead(String messageIds) {
        // Both methods read the token from the application at call time, so callers pass only the
        // message ids.
        String token = MyApplication.getInstance().getToken();
        requestString(ApiClient.getTeacherApi().readMessage(token, messageIds),
                new BaseStringObserver() {
                    // Both handlers are empty, so the view hears nothing on success or failure.
                    // Because super.handleFailure is not called, the base failure handling does
                    // not run either.
                    @Override
                    protected void onSuccess(String result) {
                    }

                    @Override
                    protected void handleFailure(String status, String message) {
                    }
                });
    }

    /**
     * 提交删除消息请求
     *
     * @param messageId 消息Id
     */
    public void deleteMessage(String messageId) {
        String token = MyApplication.getInstance().getToken();
        requestString(ApiClient.getTeacherApi().deleteMessage(token, messageId),
                new BaseStringObserver() {
                    @Override
                    protected void onSuccess(String result) {
                        // The raw reply string goes to the view unparsed.
                        view.reqSuccess(result);
                    }

                    @Override
                    protected void handleFailure(String status, String message) {
                        super.handleFailure(status, message);
                        // This runs after the base failure handling, and the status and message
                        // are not passed on.
                        view.reqError();
                    }
                });
    }
}
