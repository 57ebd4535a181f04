/*
 * Base rx Subscriber of the API calls. Callers override the callbacks they need and call super;
 * the defaults log what arrived, and onError records the failure (with the HTTP status when the
 * server answered with an error status).
 */
package com.pg.smartlocker.data.api.network;

import com.pg.common.util.LogUtils;

import rx.Subscriber;

public class BaseSubscriber<T> extends Subscriber<T> {
    private static final String TAG = "BaseSubscriber";

    @Override
    public void onCompleted() {
        LogUtils.d(TAG, "onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof retrofit2.HttpException) {
            retrofit2.HttpException http = (retrofit2.HttpException) e;
            LogUtils.logE("http error " + http.code() + ": " + http.message());
        } else {
            LogUtils.logE(e);
        }
    }

    @Override
    public void onNext(T t) {
        LogUtils.d(TAG, "onNext: " + t);
    }
}
