/*
 * Asks for the location permission a screen needs to read the current Wi-Fi, and reports the
 * answer: onGranted when either location permission is held or given, onDenied when refused.
 * Added to the screen's lifecycle, it drops its permission request when the screen is destroyed.
 */
package com.pg.smartlocker.common

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference

class LocationPermissionObserver(
    private val activityRef: WeakReference<out ComponentActivity>,
    private val onGranted: () -> Unit,
    private val onDenied: () -> Unit,
) : DefaultLifecycleObserver {

    private var launcher: ActivityResultLauncher<Array<String>>? = null

    override fun onDestroy(owner: LifecycleOwner) {
        launcher?.unregister()
        launcher = null
    }

    fun checkPermission() {
        val activity = activityRef.get() ?: return
        if (PERMISSIONS.any { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            onGranted()
            return
        }
        val request = launcher ?: activity.activityResultRegistry.register(
            "location_permission_${System.identityHashCode(this)}",
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result -> if (result.values.any { it }) onGranted() else onDenied() }.also { launcher = it }
        request.launch(PERMISSIONS)
    }

    private companion object {
        val PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }
}
