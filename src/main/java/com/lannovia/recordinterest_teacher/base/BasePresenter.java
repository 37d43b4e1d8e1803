package com.lannovia.recordinterest_teacher.base;

import b.a.c.b_2;
import b.a.f.h;
import b.a.i.e;

import c.af;
import c.x;

import com.lannovia.recordinterest_teacher.model.api.ApiClient;

/**
 * P 基类
 * 持有View的引用，detach时置空并取消订阅
 */
public class BasePresenter<V> {

    public static final x JSON = x.a("application/json");

    protected V view;

    private b_2 disposables;

    public void attachView(V v) {
        this.view = v;
    }

    /**
     * The argument is ignored. The view is nulled and every recorded subscriber is cleared.
     */
    public void detachView(V v) {
        this.view = null;
        clearDisposables();
    }

    protected void clearDisposables() {
        if (disposables != null) {
            disposables.a();
        }
    }

    /**
     * 订阅请求并切换线程，同时记录订阅以便统一取消
     */
    protected <T extends HttpResult> void execute(b.a.x<T> flowable, e<T> subscriber) {
        // The container is created lazily on the first request.
        if (disposables == null) {
            disposables = new b_2();
        }
        flowable
                .a(ApiClient.schedulerTransformer)
                .subscribe(subscriber);
        // The subscriber is recorded so that clearDisposables reaches it on detach.
        disposables.a(subscriber);
    }

    protected String requestString(b.a.x<af> x, e<String> subscriber) {
        if (disposables == null) {
            disposables = new b_2();
        }
        x.o(new h<af, String>() {
            @Override
            public String apply(af responseBody) throws Exception {
                return responseBody.string();
            }
        }).a(ApiClient.schedulerTransformer)
                .subscribe(subscriber);
        disposables.a(subscriber);
        // Always returns an empty string. The body text reaches the caller only through
        // subscriber.
        return "";
    }

}
