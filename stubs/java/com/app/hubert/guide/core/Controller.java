/*
 * Stand-in for the NewbieGuide library (com.app.hubert.guide), which is not served here. Shows a
 * guide over the fragment's activity: the screen is dimmed except for the page's highlighted
 * views, with the page's layout on top; a tap moves to the next page, and after the last one the
 * guide is removed and its label remembered, so it is not shown again.
 */
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

public class Controller {

    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private FrameLayout overlay;
    private int pageIndex;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        Activity activity = builder.fragment.getActivity();
        if (activity == null || builder.pages.isEmpty() || overlay != null) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (builder.label != null && prefs.getBoolean(builder.label, false)) {
            return;
        }
        overlay = new GuideLayout(activity);
        overlay.setOnClickListener(v -> showPage(pageIndex + 1));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(overlay,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showPage(0);
        if (builder.listener != null) {
            builder.listener.onShowed(this);
        }
    }

    public void remove() {
        if (overlay == null) {
            return;
        }
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        if (builder.label != null) {
            overlay.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putBoolean(builder.label, true).apply();
        }
        overlay = null;
        if (builder.listener != null) {
            builder.listener.onRemoved(this);
        }
    }

    private void showPage(int index) {
        if (index >= builder.pages.size()) {
            remove();
            return;
        }
        pageIndex = index;
        overlay.removeAllViews();
        GuidePage page = builder.pages.get(index);
        if (page.getLayoutRes() != 0) {
            LayoutInflater.from(overlay.getContext()).inflate(page.getLayoutRes(), overlay, true);
        }
        overlay.invalidate();
    }

    @SuppressLint("ViewConstructor")
    private final class GuideLayout extends FrameLayout {

        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int[] origin = new int[2];

        GuideLayout(Context context) {
            super(context);
            setWillNotDraw(false);
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawColor(Color.argb(0xB0, 0, 0, 0));
            getLocationOnScreen(origin);
            builder.pages.get(pageIndex).drawHighLights(canvas, clearPaint, origin);
        }
    }
}
