/*
 * Turns each network response into either a success callback or shared failure handling. onNext
 * casts every emitted item to HttpResult. handleResult sends status 1 to onSuccess and any other
 * status to handleFailure. handleFailure shows the message as a toast and opens the login screen
 * when the code is -1. Transport errors reach onError, are converted to a user message by
 * errorMessage, and go through the same handleFailure path. The onFinish hook is called only from
 * onComplete.
 */
package com.lannovia.recordinterest_teacher.base;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import io.reactivex.observers.DisposableObserver;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.ui.login.LoginActivity;
import com.lannovia.recordinterest_teacher.utils.NetworkUtil;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * BaseObserver通用类<br/>
 * HttpResult是服务器返回成功和失败的实体<br/>
 * 1.当请求失败的时候，handleFailure方法进行一些通用的处理<br/>
 * 2.当请求成功的时候，onSuccess方法处理具体数据<br/>
 */
public abstract class BaseObserver<T> extends DisposableObserver {

    private static final String TAG = "BaseObserver";
    private Context context;

    @Override
    public void onNext(Object data) {
        // The cast is unchecked, so an item that is not an HttpResult fails here with a
        // ClassCastException.
        handleResult((HttpResult<T>) data);
    }

    public void handleResult(HttpResult<T> response) {
        if (response.isSuccess()) {
            onSuccess((T) response.getData());
        } else {
            handleFailure(response.getStatus(), response.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.i("===", "===okhttp--Throwable===" + e.toString());

        // -1001 differs from the -1 login-expired code, so transport errors only toast and never
        // open the login screen.
        int errCode = -1001;
        handleFailure(errCode, errorMessage(e));
    }

    /**
     * The toast text for a transport error, shared with BaseStringObserver.
     */
    static String errorMessage(Throwable e) {
        String errMsg;
        // Connectivity is checked before the exception type, so a timeout while offline still
        // reports the network-check message.
        if (!NetworkUtil.isNetworkAvailable()) {
            errMsg = "请检查您的网络";
        } else if (e instanceof ConnectException) {
            errMsg = "网络不佳";
        } else if ((e instanceof SocketException) || (e instanceof SocketTimeoutException)) {
            errMsg = "连接超时";
        } else if (e instanceof HttpException) {
            int code = ((HttpException) e).code();
            // 429：请求过于频繁
            if (code == 429) {
                errMsg = "请勿频繁重复操作";
            } else {
                errMsg = "网络错误";
            }
        } else {
            errMsg = "网络错误";
        }
        return errMsg;
    }

    @Override
    public void onComplete() {
        Log.d(TAG, "onComplete");
        // onComplete and onError are mutually exclusive in RxJava, so onFinish does not run after
        // a failed request.
        onFinish();
    }

    /**
     * status!=1 时调用，子类可以根据情况来复写相应的逻辑
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    protected void handleFailure(int code, String msg) {
        ToastUtil.showAtCenter(msg);

        if (code == -1) {  //  登录过期。
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context rather than from an activity.
            MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * 特指status为1
     *
     * @param data 成功之后的数据，即data对象
     */
    protected abstract void onSuccess(T data);


    protected void onFinish() {
    }

}
