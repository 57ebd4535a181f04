/*
 * Asks for the Bluetooth permissions for a screen and reports the answer. Added to the screen's
 * lifecycle, it registers the permission request when the screen is created and drops it when
 * the screen is destroyed. The callbacks given to the constructor answer requestPermission().
 */
package com.pg.smartlocker.common

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.pg.common.util.BleUtil
import com.pg.smartlocker.data.bean.Result
import java.lang.ref.WeakReference

class BlePermissionObserver @JvmOverloads constructor(
    private val activityRef: WeakReference<out ComponentActivity>,
    private val onGranted: (() -> Unit)? = null,
    private val onDenied: (() -> Unit)? = null,
) : DefaultLifecycleObserver {

    private var launcher: ActivityResultLauncher<Array<String>>? = null
    private var pendingGranted: (() -> Unit)? = null
    private var pendingDenied: (() -> Unit)? = null

    override fun onCreate(owner: LifecycleOwner) {
        val activity = activityRef.get() ?: return
        launcher = activity.activityResultRegistry.register(
            "ble_permission_${System.identityHashCode(this)}",
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            val granted = result.isNotEmpty() && result.values.all { it }
            val callback = if (granted) pendingGranted else pendingDenied
            pendingGranted = null
            pendingDenied = null
            callback?.invoke()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        launcher?.unregister()
        launcher = null
    }

    /** Runs onGranted at once when the permissions are there, else asks and runs the matching callback. */
    fun checkBlePermission(onGranted: () -> Unit, onDenied: (() -> Unit)? = null) {
        val activity = activityRef.get() ?: return
        if (BleUtil.isBlePermission(activity)) {
            onGranted()
            return
        }
        val request = launcher
        if (request == null) {
            onDenied?.invoke()
            return
        }
        pendingGranted = onGranted
        pendingDenied = onDenied
        request.launch(BleUtil.blePermissionArray())
    }

    fun requestBlePermission(onGranted: () -> Unit, onDenied: (() -> Unit)? = null) = checkBlePermission(onGranted, onDenied)

    /**
     * Success when the permissions are already granted; otherwise asks for them (the constructor's
     * callbacks get the answer) and reports failure for now.
     */
    fun requestPermission(): Result<Unit> {
        val activity = activityRef.get()
        if (activity != null && BleUtil.isBlePermission(activity)) {
            onGranted?.invoke()
            return Result.Success(Unit)
        }
        checkBlePermission({ onGranted?.invoke() }, onDenied)
        return Result.Failure(20001, "Bluetooth permission missing")
    }
}
