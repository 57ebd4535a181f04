/*
 * A BaseSubscriber that stops delivering once it has been unsubscribed (for example when the
 * screen that made the call is gone): late errors are only logged, and it unsubscribes itself
 * after an error so no further callbacks arrive.
 */
package com.pg.smartlocker.data.api.network;

import com.pg.common.util.LogUtils;

public class SafeBaseSubscriber<T> extends BaseSubscriber<T> {

    @Override
    public void onError(Throwable e) {
        if (isUnsubscribed()) {
            LogUtils.i("SafeBaseSubscriber", "error after unsubscribe: " + e);
            return;
        }
        super.onError(e);
        unsubscribe();
    }
}
