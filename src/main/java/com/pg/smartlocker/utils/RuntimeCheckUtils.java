/*
 * Whether the runtime permissions a job needs are granted: the camera for the code scanners,
 * storage (only below Android 10) for files, and the start-up set of Constants.permissions.
 */
package com.pg.smartlocker.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.pg.common.util.Constants;
import com.pg.smartlocker.PGApp;

public class RuntimeCheckUtils {

    private static boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(PGApp.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (!granted(permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasCameraPermission() {
        return granted(Manifest.permission.CAMERA);
    }

    public static boolean hasRecordAudioPermission() {
        return granted(Manifest.permission.RECORD_AUDIO);
    }

    public static boolean hasPhoneStatePermission() {
        return granted(Manifest.permission.READ_PHONE_STATE);
    }

    /** From Android 10 the app's own folders need no storage permission. */
    public static boolean isStoragePermissionExempt() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean hasStoragePermission() {
        return isStoragePermissionExempt() || allGranted(Constants.STORAGE_PERMISSIONS);
    }

    public static boolean hasRequiredPermissions() {
        return allGranted(Constants.permissions);
    }

    public static boolean isRuntimeSafe() {
        return hasRequiredPermissions();
    }

    /** The code scanners may start: the camera is granted. */
    public static boolean isRuntimeCheckPassed() {
        return hasCameraPermission();
    }

    public static boolean isPassed() {
        return isRuntimeCheckPassed();
    }

    /** Files (such as video thumbnails) may be written. */
    public static boolean isRuntimeCheckEnabled() {
        return hasStoragePermission();
    }
}
