/*
 * Stand-in for the maker's push module (com.pingenie.push), which is not available. The push
 * channel itself is not rebuilt; checkGoogleApi hands on to Google Play services: when they are
 * missing or out of date and the user can fix that, it shows Play services' own dialog.
 */
package com.pingenie.push.util;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public final class Utils {

    private static final int REQUEST_GOOGLE_PLAY_SERVICES = 9000;

    private Utils() {
    }

    public static boolean checkGoogleApi(Activity activity) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int code = availability.isGooglePlayServicesAvailable(activity);
        if (code == ConnectionResult.SUCCESS) {
            return true;
        }
        if (availability.isUserResolvableError(code) && !activity.isFinishing()) {
            Dialog dialog = availability.getErrorDialog(activity, code, REQUEST_GOOGLE_PLAY_SERVICES);
            if (dialog != null) {
                dialog.show();
            }
        }
        return false;
    }
}
