/*
 * Density conversion with a given context's display metrics.
 */
package com.pg.smartlocker.utils;

import android.content.Context;

/**
 * Adding 0.5 before the int cast rounds to the nearest pixel for positive sizes. For example, 10
 * dp at density 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26 px.
 */
public class ScreenUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
