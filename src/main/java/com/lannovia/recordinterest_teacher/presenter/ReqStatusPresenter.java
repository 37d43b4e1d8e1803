package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

/**
 * Sends single requests whose replies are plain strings rather than parsed objects, reporting
 * through RequestCallback.
 */
public class ReqStatusPresenter extends BasePresenter<RequestCallback> {

    public ReqStatusPresenter(RequestCallback view) {
        attachView(view);
    }

    /**
     * 提交“删除“请求
     *
     * @param targetId 目标Id值
     */
    public void removeItem(String targetId) {
        // Both methods read the token from the application at call time, so callers pass only the
        // target id.
        String token = MyApplication.getInstance().getToken();
        requestString(ApiClient.getTeacherApi().readMessage(token, targetId),
                new BaseStringObserver() {
                    @Override
                    protected void onSuccess(String result) {
                    }

                    @Override
                    protected void handleFailure(String status, String message) {
                    }
                });
    }

    /**
     * 提交请求
     *
     * @param learningId 目标Id值
     */
    public void submitRequest(String learningId) {
        String token = MyApplication.getInstance().getToken();
        requestString(ApiClient.getTeacherApi().deleteMessage(token, learningId),
                new BaseStringObserver() {
                    @Override
                    protected void onSuccess(String result) {
                        // The raw reply string goes to the view unchanged.
                        view.reqSuccess(result);
                    }

                    @Override
                    protected void handleFailure(String status, String message) {
                        super.handleFailure(status, message);
                        // The base failure handling runs first; status is a string here, unlike
                        // the int status used with BaseObserver.
                        view.reqError();
                    }
                });
    }
}
