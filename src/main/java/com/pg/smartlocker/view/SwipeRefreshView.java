/*
 * Pull-to-refresh style spinner laid over a whole screen while it waits for work to finish. show
 * puts a spinning circle in the middle of the activity's content and swallows touches below it;
 * dismiss takes it away. One shared instance (getInstance) serves most screens; BaseActivity keeps
 * its own.
 */
package com.pg.smartlocker.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import java.lang.ref.WeakReference;

public class SwipeRefreshView {

    private static volatile SwipeRefreshView instance;

    private WeakReference<FrameLayout> overlayRef;
    private CircularProgressDrawable progressDrawable;
    @ColorInt
    private int color = Color.parseColor("#FF2196F3");

    public static SwipeRefreshView getInstance() {
        if (instance == null) {
            synchronized (SwipeRefreshView.class) {
                if (instance == null) {
                    instance = new SwipeRefreshView();
                }
            }
        }
        return instance;
    }

    public void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // One spinner at a time: a spinner still shown on another screen is taken away first.
        dismiss();
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        FrameLayout overlay = new FrameLayout(activity);
        overlay.setClickable(true);
        progressDrawable = new CircularProgressDrawable(activity);
        progressDrawable.setStyle(CircularProgressDrawable.LARGE);
        progressDrawable.setColorSchemeColors(color);
        ImageView spinner = new ImageView(activity);
        spinner.setImageDrawable(progressDrawable);
        overlay.addView(spinner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        progressDrawable.start();
        overlayRef = new WeakReference<>(overlay);
    }

    public void setColor(@ColorInt int color) {
        this.color = color;
        if (progressDrawable != null) {
            progressDrawable.setColorSchemeColors(color);
        }
    }

    public boolean isShowing() {
        return overlayRef != null && overlayRef.get() != null && overlayRef.get().getParent() != null;
    }

    public void dismiss() {
        if (progressDrawable != null) {
            progressDrawable.stop();
            progressDrawable = null;
        }
        FrameLayout overlay = overlayRef != null ? overlayRef.get() : null;
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlayRef = null;
    }

    /** Takes the spinner away and forgets the screen it was on (called when a screen goes away). */
    public void clear() {
        dismiss();
    }
}
