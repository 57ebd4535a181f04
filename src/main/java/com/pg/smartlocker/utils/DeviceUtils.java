/*
 * Facts about the phone: its id for the server, its maker, and which runtime permissions
 * Bluetooth scanning needs on its Android version.
 */
package com.pg.smartlocker.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceUtils {

    /** The phone's Android id (stable per app signing key and user). */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static boolean isSamsungDevice() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Runtime permissions exist from Android 6. */
    public static boolean needRuntimePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** Android 12 asks for the Bluetooth scan and connect permissions themselves. */
    public static boolean needRuntimeBlePermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    /** Below Android 12 a Bluetooth scan needs location on. */
    public static boolean isLocationRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.S;
    }
}
