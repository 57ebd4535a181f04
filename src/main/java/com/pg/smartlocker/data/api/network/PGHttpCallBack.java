/*
 * Subscriber of the purchase/subscription calls: a parsed answer goes to onHttpSuccess, any failure
 * to onHttpError as a PGHttpError. The default onHttpError logs the failure and tells the user.
 */
package com.pg.smartlocker.data.api.network;

import android.content.Context;
import android.widget.Toast;

import com.pg.common.util.LogUtils;

import rx.Subscriber;

public abstract class PGHttpCallBack<T> extends Subscriber<T> {
    private final Context context;

    public PGHttpCallBack(Context context) {
        this.context = context;
    }

    public abstract void onHttpSuccess(T result);

    public void onHttpError(PGHttpError httpError) {
        LogUtils.logE("http error " + (httpError == null ? "" : httpError.getCode() + " " + httpError.getMessage()));
        if (context != null) {
            Toast.makeText(context, BaseResponseBean.getMessage(httpError == null ? -1 : httpError.getCode()),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCompleted() {
        LogUtils.d("PGHttpCallBack", "onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        onHttpError(PGHttpError.from(e));
    }

    @Override
    public void onNext(T t) {
        onHttpSuccess(t);
    }
}
