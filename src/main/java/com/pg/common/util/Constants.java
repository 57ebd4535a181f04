/*
 * Runtime permission groups the screens ask for, and the app's store link. Storage permissions
 * are only asked below Android 10, notification permission only from Android 13.
 */
package com.pg.common.util;

import android.Manifest;
import android.os.Build;

public class Constants {

    public static final String SMART_LOCK_APP_LINK =
            "https://play.google.com/store/apps/details?id=com.quarinor.smartlock.pro";

    public static final String[] STORAGE_PERMISSIONS = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
            ? new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}
            : new String[0];

    /** What every screen needs before it starts. */
    public static final String[] permissions = STORAGE_PERMISSIONS;

    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    public static final String[] AUDIO_LOCK_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};

    public static final String[] NOTIFICATION_PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[]{"android.permission.POST_NOTIFICATIONS"}
            : new String[0];
}
