/*
 * Adds a fixed set of key-value parameters to every request that passes through the OkHttp chain.
 * The Builder collects the parameters and hands them to the interceptor on build. On each
 * intercept they are merged into the body or the URL, and then the request goes on.
 */
package com.lannovia.recordinterest_teacher.model.interceptor;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 公共参数拦截器
 * 表单请求把参数加在表单里，其它请求加在地址上
 */
public class CommonParams implements Interceptor {

    private final Map<String, String> params;

    private CommonParams(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.body() instanceof FormBody) {
            FormBody body = (FormBody) request.body();
            FormBody.Builder builder = new FormBody.Builder();
            // Existing pairs are copied in their already-encoded form first, so they are not
            // encoded twice, and the common parameters follow them; a key already in the form is
            // sent twice.
            for (int i = 0; i < body.size(); i++) {
                builder.addEncoded(body.encodedName(i), body.encodedValue(i));
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
            request = request.newBuilder().method(request.method(), builder.build()).build();
        } else {
            // Covers requests with no body and with non-form bodies such as JSON; e.g. GET /a?x=1
            // with params v=2 becomes /a?x=1&v=2.
            HttpUrl.Builder url = request.url().newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                url.addQueryParameter(entry.getKey(), entry.getValue());
            }
            request = request.newBuilder().url(url.build()).build();
        }
        return chain.proceed(request);
    }

    public static class Builder {

        /**
         * Keeps insertion order; adding a key twice keeps its first position with the last value.
         */
        private final Map<String, String> params = new LinkedHashMap<>();

        public Builder add(String key, String value) {
            params.put(key, value);
            return this;
        }

        public CommonParams build() {
            return new CommonParams(params);
        }
    }
}
