/*
 * Whether the phone can check fingerprints for the app lock. Samsung Pass itself is not used (its
 * SDK is not available); any fingerprint sensor with an enrolled finger counts.
 */
package com.pg.smartlocker.password.finger;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import com.pg.smartlocker.PGApp;

public class FingerprintSamsungPass {

    @SuppressWarnings({"deprecation", "MissingPermission"})
    public boolean isSupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        FingerprintManager manager = (FingerprintManager) PGApp.getContext().getSystemService(Context.FINGERPRINT_SERVICE);
        try {
            return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }
}
