/*
 * Opens the bind step for a scanned lock: the series id (SelectDevice.*) becomes the lock model to
 * look for, as DeviceListActivity does, and the scanned code's PairBean goes along. Opened at once
 * while the screen is started, otherwise when it starts again.
 */
package com.pg.smartlocker.common

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.pg.smartlocker.data.bean.PairBean
import com.pg.smartlocker.data.bean.SelectDevice
import com.pg.smartlocker.ui.activity.bind.ScanAndConnectActivity

class ChooseDeviceNavigation(private val lifecycle: Lifecycle) {

    fun openBindStep(activity: Activity, deviceType: Int, pairBean: PairBean?) {
        val open = {
            ScanAndConnectActivity.launchWithPairBean(
                activity, REQUEST_SCAN_NEW_LOCK, SelectDevice.toLockSeries(deviceType), pairBean
            )
        }
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            open()
        } else if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
            lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    lifecycle.removeObserver(this)
                    open()
                }
            })
        }
    }

    private companion object {
        /** ScanAndConnectActivity's flow for a new lock found by scanning (as ScanSerialNumberActivity). */
        const val REQUEST_SCAN_NEW_LOCK = 2
    }
}
