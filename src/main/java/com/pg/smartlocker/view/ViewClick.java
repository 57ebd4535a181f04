/*
 * Click binding that drops repeated taps: a view bound here passes a click on to its listener only
 * when at least MIN_CLICK_INTERVAL ms passed since the last click it passed on, so a double tap
 * does not start the same action twice. Null views are skipped.
 */
package com.pg.smartlocker.view;

import android.os.SystemClock;
import android.view.View;

public final class ViewClick {

    public static final long MIN_CLICK_INTERVAL = 500L;

    /** A listener bound through ViewClick; its onClick receives the debounced clicks. */
    public interface OnClickListener extends View.OnClickListener {
    }

    private ViewClick() {
    }

    public static void bind(View.OnClickListener listener, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(new DebouncedClick(listener));
            }
        }
    }

    /** Same as bind (the name some screens use). */
    public static void setClickListener(View.OnClickListener listener, View... views) {
        bind(listener, views);
    }

    /** Same as bind (the name some screens use). */
    public static void setOnClickListener(View.OnClickListener listener, View... views) {
        bind(listener, views);
    }

    /** Same as bind (the name some screens use). */
    public static void setOnClickListeners(View.OnClickListener listener, View... views) {
        bind(listener, views);
    }

    /** Same as bind (the name some screens use). */
    public static void register(View.OnClickListener listener, View... views) {
        bind(listener, views);
    }

    private static final class DebouncedClick implements View.OnClickListener {
        private final View.OnClickListener listener;
        // None passed on yet: the first click always passes, however soon after boot.
        private long lastClickTime = Long.MIN_VALUE / 2;

        DebouncedClick(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            long now = SystemClock.elapsedRealtime();
            if (now - lastClickTime < MIN_CLICK_INTERVAL) {
                return;
            }
            lastClickTime = now;
            if (listener != null) {
                listener.onClick(v);
            }
        }
    }
}
