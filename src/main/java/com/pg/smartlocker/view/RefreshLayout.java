/*
 * SwipeRefreshLayout whose spinner can be placed in the middle of a given view (setCenterShow),
 * for screens that show it as a waiting indicator rather than after a pull.
 */
package com.pg.smartlocker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RefreshLayout extends SwipeRefreshLayout {

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Moves the spinner's resting place to the vertical middle of centerView. */
    public void setCenterShow(View centerView) {
        if (centerView == null) {
            return;
        }
        centerView.post(() -> {
            int target = Math.max(0, centerView.getHeight() / 2 - getProgressCircleDiameter() / 2);
            setProgressViewEndTarget(false, target);
        });
    }
}
