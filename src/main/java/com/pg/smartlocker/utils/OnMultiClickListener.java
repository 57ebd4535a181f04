package com.pg.smartlocker.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores repeated clicks: a click is passed to {@link #onMultiClick(View)}
 * only if at least {@link #MIN_CLICK_INTERVAL_MS} ms passed since the last accepted click.
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_INTERVAL_MS = 1000L;

    private long lastClickTime;

    public abstract void onMultiClick(View v);

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime == 0L || now - lastClickTime >= MIN_CLICK_INTERVAL_MS) {
            lastClickTime = now;
            onMultiClick(v);
        }
    }
}
