/*
 * Unlocks the app with a fingerprint: while a screen is attached and the user has turned the
 * fingerprint on for the app lock, a recognised finger is reported to the screen's listener as a
 * verified code of length 0.
 */
package com.pg.smartlocker.password.finger;

import android.app.Activity;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;

import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.password.IPassCodeListener;

public class FingerprintInterface {

    private static final FingerprintInterface INSTANCE = new FingerprintInterface();

    private IPassCodeListener listener;
    private CancellationSignal cancellation;

    public static FingerprintInterface getInstance() {
        return INSTANCE;
    }

    public void registerListener(IPassCodeListener listener) {
        this.listener = listener;
    }

    /** Listens for the screen and, when the fingerprint is on, asks for it. */
    public void attach(IPassCodeListener listener) {
        this.listener = listener;
        if (listener instanceof Activity && LockerConfig.isFingerOpen() && new FingerprintSamsungPass().isSupported()) {
            authenticate((Activity) listener);
        }
    }

    public void detach() {
        if (cancellation != null) {
            cancellation.cancel();
            cancellation = null;
        }
        listener = null;
    }

    private void authenticate(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        cancellation = new CancellationSignal();
        BiometricPrompt prompt = new BiometricPrompt.Builder(activity)
                .setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
                .setNegativeButton(activity.getString(android.R.string.cancel), activity.getMainExecutor(), (dialog, which) -> {
                })
                .build();
        prompt.authenticate(cancellation, activity.getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                IPassCodeListener current = listener;
                if (current != null) {
                    current.onPasswordVerified(activity, 0);
                }
            }
        });
    }
}
