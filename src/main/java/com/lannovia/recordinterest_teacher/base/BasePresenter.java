/*
 * Keeps a view reference from attachView until detachView. It also tracks every observer
 * subscribed through execute or requestString in a CompositeDisposable that is created on first
 * use, so detaching cancels requests still in flight. Both request paths apply
 * ApiClient.schedulerTransformer before subscribing.
 */
package com.lannovia.recordinterest_teacher.base;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import com.lannovia.recordinterest_teacher.model.api.ApiClient;

/**
 * P 基类
 * 持有View的引用，detach时置空并取消订阅
 */
public class BasePresenter<V> {

    public static final MediaType JSON = MediaType.parse("application/json");

    protected V view;

    private CompositeDisposable disposables;

    public void attachView(V v) {
        this.view = v;
    }

    public void detachView(V v) {
        this.view = null;
        // clear disposes the tracked observers but leaves the composite usable, so requests made
        // after a later attachView are still tracked.
        clearDisposables();
    }

    protected void clearDisposables() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * 订阅请求并切换线程，同时记录订阅以便统一取消
     */
    protected <T extends HttpResult> void execute(Observable<T> flowable, DisposableObserver<T> subscriber) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        flowable
                .compose(ApiClient.schedulerTransformer)
                .subscribe(subscriber);
        // The observer is itself a Disposable, so it is added after subscribe so that detachView
        // can cancel it.
        disposables.add(subscriber);
    }

    protected String requestString(Observable<ResponseBody> x, DisposableObserver<String> subscriber) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        x.map(new Function<ResponseBody, String>() {
            @Override
            public String apply(ResponseBody responseBody) throws Exception {
                // string() reads the whole body into memory and consumes it, so it can be called
                // only once per response.
                return responseBody.string();
            }
        }).compose(ApiClient.schedulerTransformer)
                .subscribe(subscriber);
        disposables.add(subscriber);
        // The fetched text is delivered to the subscriber; the return value is always an empty
        // string.
        return "";
    }

}
