/*
 * Whether location services are on (Bluetooth scanning needs them below Android 12).
 */
package com.pg.smartlocker.utils;

import android.content.Context;
import android.location.LocationManager;

import androidx.core.location.LocationManagerCompat;

import com.pg.smartlocker.PGApp;

public class LocationUtils {

    public static boolean isLocationEnabled() {
        // getSystemService can return null, which is then reported as location off.
        LocationManager manager = (LocationManager) PGApp.getContext().getSystemService(Context.LOCATION_SERVICE);
        // LocationManagerCompat answers on every API level, checking the providers where the
        // platform has no single switch.
        return manager != null && LocationManagerCompat.isLocationEnabled(manager);
    }

    /**
     * Alias of isLocationEnabled.
     */
    public static boolean isLocationOpen() {
        return isLocationEnabled();
    }

    public static boolean isLocationAvailable() {
        return isLocationEnabled();
    }
}
