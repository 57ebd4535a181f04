/*
 * Stand-in for the Samsung SDK's vendor check (com.samsung.android.sdk), which is not served
 * here: tells whether the device is made by Samsung, from the build's manufacturer.
 */
package com.samsung.android.sdk;

import android.os.Build;

public final class SsdkVendorCheck {

    private SsdkVendorCheck() {
    }

    public static boolean isSamsungDevice() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
