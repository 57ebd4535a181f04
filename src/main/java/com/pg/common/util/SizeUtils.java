/*
 * Density conversion with the app's display metrics.
 */
package com.pg.common.util;

import com.pg.smartlocker.PGApp;

public class SizeUtils {

    public static int dp2px(float dp) {
        float density = PGApp.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values: 3 dp at
        // density 1.5 gives 4.5 + 0.5, so 5 px.
        return (int) (dp * density + 0.5f);
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }
}
