package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.TextCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

/**
 * 修改/加载 在线状态
 */
public class CallStatePresenter extends BasePresenter<TextCallback> {

    /**
     * Both requests report to the same TextCallback, so the view cannot tell an update result from
     * a load result.
     */
    public CallStatePresenter(TextCallback view) {
        super.attachView(view);
    }

    // 修改 在线状态
    public void updateCallState(String state) {
        requestString(ApiClient.getTeacherApi().getTeacherContract(state), new BaseStringObserver() {
            @Override
            protected void onSuccess(String state) {
                // The raw response string is passed on unchanged as the state text.
                view.onText(state);
            }

            @Override
            protected void onFailure(String code, String message) {
                super.onFailure(code, message);
                // Failure ends with onDone rather than an error callback, after the base observer
                // has handled the code and message.
                view.onDone();
            }
        });
    }

    // 加载 在线状态
    public void loadCallState(String uid) {
        requestString(ApiClient.getTeacherApi().getKefuCodeByType(uid), new BaseStringObserver() {
            @Override
            protected void onSuccess(String state) {
                view.onText(state);
            }

            @Override
            protected void onFailure(String code, String message) {
                super.onFailure(code, message);
                view.onDone();
            }
        });
    }

}
