/*
 * Issues two teacher-API requests and sends both results through one TextCallback. Each request's
 * response text goes to onText on success. On failure, the base observer's handling runs first and
 * then onDone is called.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.TextCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

/**
 * 申请签约；获取客服信息
 */
public class CallStatePresenter extends BasePresenter<TextCallback> {

    /**
     * Both requests report to the same TextCallback, so the view cannot tell a contract result
     * from a customer-service result.
     */
    public CallStatePresenter(TextCallback view) {
        super.attachView(view);
    }

    // 申请签约
    public void applyContract(String utoken) {
        // The utoken is the only argument, and the raw response text reaches onText without being
        // parsed.
        requestString(ApiClient.getTeacherApi().getTeacherContract(utoken), new BaseStringObserver() {
            @Override
            protected void onSuccess(String state) {
                view.onText(state);
            }

            @Override
            protected void onFailure(String code, String message) {
                super.onFailure(code, message);
                // onDone is reached only on failure; a successful request calls onText alone. A
                // view that ends a loading state in onDone therefore gets that call only on error.
                view.onDone();
            }
        });
    }

    // 按类型获取客服信息
    public void loadKefuCodeByType(String type) {
        // type is passed through unchanged as a string, and the result takes the same onText and
        // onDone path as applyContract.
        requestString(ApiClient.getTeacherApi().getKefuCodeByType(type), new BaseStringObserver() {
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
