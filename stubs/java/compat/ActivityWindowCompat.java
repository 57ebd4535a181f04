/*
 * Stand-in for compat.ActivityWindowCompat, a window helper that is not in the tree and not
 * served: keeps an activity's content inside the system bars (no edge-to-edge drawing), through
 * androidx.core's WindowCompat.
 */
package compat;

import android.app.Activity;

import androidx.core.view.WindowCompat;

public final class ActivityWindowCompat {

    private ActivityWindowCompat() {
    }

    public static void apply(Activity activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), true);
    }
}
