/*
 * Click listener that ignores a second tap arriving within MIN_CLICK_DELAY_TIME ms of the last
 * accepted one, so a quick double tap runs the action (onNoDoubleClick) once.
 */
package com.pg.smartlocker.view;

import android.os.SystemClock;
import android.view.View;

public abstract class DoubleClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_DELAY_TIME = 800L;

    private long lastClickTime = 0L;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View view);
}
