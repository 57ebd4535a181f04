/*
 * Keeps inputs in sight when the soft keyboard opens, and closes the keyboard.
 */
package com.pg.smartlocker.utils.keyboard;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Static helpers only; the one piece of shared state is ADJUSTED_VIEWS, which every adjust call
 * goes through.
 */
public class ViewUtils {

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        // The request names the window of the given view, so any view in that window will do, not
        // only the input that has focus.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view);
    }

    /** Scrolls the scroll view to its end once the keyboard has resized the window. */
    public static void scrollToBottom(View scrollView) {
        if (scrollView == null) {
            return;
        }
        // The 200 ms post runs on the view's own queue. Only ScrollView and NestedScrollView are
        // scrolled; any other view type is left as it is.
        scrollView.postDelayed(() -> {
            if (scrollView instanceof ScrollView) {
                ((ScrollView) scrollView).fullScroll(View.FOCUS_DOWN);
            } else if (scrollView instanceof NestedScrollView) {
                ((NestedScrollView) scrollView).fullScroll(View.FOCUS_DOWN);
            }
        }, 200);
    }

    /** The views whose keyboard listener is registered, so a repeated call adds no second one. */
    private static final Set<View> ADJUSTED_VIEWS = Collections.newSetFromMap(new WeakHashMap<>());

    /** Each time the keyboard opens (the visible part of the window shrinks), scrolls to the end. */
    public static void adjustScrollView(View scrollView) {
        // Set.add returns false for a view already in the set, so a second call on the same view
        // returns before adding a second listener. The set's keys are weak, so a view that is no
        // longer referenced drops out on its own.
        if (scrollView == null || !ADJUSTED_VIEWS.add(scrollView)) {
            return;
        }
        // A one-element array lets the anonymous listener keep the last height between layouts. 0
        // means no layout seen yet, so the first pass only records a height. Example: 1920 then
        // 1100 is a shrink and scrolls; 1100 then 1920 grows and does nothing.
        final int[] lastVisibleHeight = {0};
        final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                scrollView.getWindowVisibleDisplayFrame(rect);
                int visibleHeight = rect.height();
                if (lastVisibleHeight[0] != 0 && visibleHeight < lastVisibleHeight[0]) {
                    scrollToBottom(scrollView);
                }
                lastVisibleHeight[0] = visibleHeight;
            }
        };
        // A view that is already attached gets the listener now, because no attach callback will
        // come for it.
        if (scrollView.isAttachedToWindow()) {
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        }
        // Each attach adds the same listener and each detach removes it, so a view that is
        // detached and attached again ends up with exactly one registration.
        scrollView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().addOnGlobalLayoutListener(listener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            }
        });
    }

    public static void adjustForKeyboard(View scrollView) {
        adjustScrollView(scrollView);
    }

    public static void adjustKeyboard(View view) {
        adjustScrollView(view);
    }
}
