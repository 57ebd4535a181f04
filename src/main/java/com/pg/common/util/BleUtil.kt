/*
 * The Bluetooth runtime permissions: scan and connect from Android 12, location before.
 */
package com.pg.common.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/**
 * Each call builds a new list for the running Android version, so callers can request exactly what
 * isBlePermission checks.
 */
object BleUtil {

    /**
     * From API 31 (Android 12) the Bluetooth scan and connect permissions are asked for; on older
     * versions fine location is required instead.
     */
    fun blePermissions(): List<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        listOf("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT")
    } else {
        listOf(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    fun blePermissionArray(): Array<String> = blePermissions().toTypedArray()

    /**
     * True only when every listed permission is granted; a single denied one gives false.
     */
    fun isBlePermission(context: Context): Boolean = blePermissions().all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }
}
