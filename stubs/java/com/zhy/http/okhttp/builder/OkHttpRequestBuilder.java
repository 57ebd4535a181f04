/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), which is not served here: the url
 * and headers shared by its request builders.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Headers;
import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String url;
    protected final Headers.Builder headers = new Headers.Builder();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String name, String value) {
        headers.add(name, value);
        return (T) this;
    }

    protected Request.Builder requestBuilder() {
        return new Request.Builder().url(url).headers(headers.build());
    }

    public abstract RequestCall build();
}
