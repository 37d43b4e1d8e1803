/*
 * Turns a raw string response into a success or a failure. onNext parses the body only to read its
 * status, and on status 1 it passes the untouched body to onSuccess. Failed statuses, parse errors
 * and transport errors all go through handleFailure and end in onError(String, String), which
 * shows a toast.
 */
package com.lannovia.recordinterest_teacher.base;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.ui.login.LoginActivity;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;

import io.reactivex.observers.DisposableObserver;

/**
 * BaseObserver的字符串版本<br/>
 * 1.status为1时，onSuccess拿到原始的返回内容<br/>
 * 2.否则依次走handleFailure、onFailure、onError，规则同BaseObserver<br/>
 */
public abstract class BaseStringObserver extends DisposableObserver<String> {

    @Override
    public void onNext(String body) {
        HttpResult result;
        try {
            // Parsed just for status and msg; onSuccess gets the raw body, not this object.
            result = new Gson().fromJson(body, HttpResult.class);
        } catch (JsonParseException e) {
            onError(e);
            return;
        }
        if (result != null && result.isSuccess()) {
            onSuccess(body);
        } else {
            // Gson returns null for an empty body, which is reported as code "0" with a null
            // message.
            handleFailure(result == null ? "0" : String.valueOf(result.getStatus()), result == null ? null : result.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        handleFailure("-1001", BaseObserver.errorMessage(e));
    }

    @Override
    public void onComplete() {
    }

    /**
     * status!=1 或网络错误时调用
     */
    protected void handleFailure(String code, String msg) {
        onFailure(code, msg);
    }

    protected void onFailure(String code, String msg) {
        onError(code, msg);
    }

    /**
     * 提示错误信息，登录过期时打开登录页
     */
    protected void onError(String code, String msg) {
        ToastUtil.showAtCenter(msg);

        if ("-1".equals(code)) {  //  登录过期。
            // FLAG_ACTIVITY_NEW_TASK is needed because the login page is started from the
            // application context, not from an activity.
            MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * 特指status为1
     *
     * @param body 原始的返回内容
     */
    protected abstract void onSuccess(String body);
}
