/*
 * Connectivity of the phone through ConnectivityManager.
 */
package com.pg.smartlocker.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pg.smartlocker.PGApp;

public class NetworkUtil {

    public static final int TYPE_NONE = -1;

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkUnavailable() {
        return !isNetworkAvailable(PGApp.getContext());
    }

    /** ConnectivityManager's type of the active network (TYPE_WIFI, TYPE_MOBILE ...), or TYPE_NONE. */
    @SuppressWarnings("deprecation")
    public static int getNetworkType() {
        NetworkInfo info = activeNetwork(PGApp.getContext());
        return info != null && info.isConnected() ? info.getType() : TYPE_NONE;
    }
}
