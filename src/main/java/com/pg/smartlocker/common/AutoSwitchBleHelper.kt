/*
 * Before a Bluetooth-only task (OTA, enrolling cards or fingerprints, a reset) on a lock that is
 * run through its hub, asks the user to switch the lock to a Bluetooth connection. On confirm the
 * lock leaves remote mode the way HostLockFragment switches it (remote flag off, Bluetooth mode
 * remembered for Wi-Fi paired locks), is saved, and is handed on together with the dialog, which
 * the caller closes when its task has started.
 */
package com.pg.smartlocker.common

import androidx.fragment.app.FragmentManager
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.view.dialog.RemoteControlDialog

object AutoSwitchBleHelper {

    @JvmStatic
    fun showSwitchDialog(
        manager: FragmentManager,
        bean: BluetoothBean,
        onSwitched: (BluetoothBean, RemoteControlDialog) -> Unit
    ) {
        RemoteControlDialog.newInstance(bean).showDialog(manager) { lock, dialog ->
            lock.isRemoteControl = false
            if (lock.isPairWiFi) {
                LockerConfig.setLockBleMode(true, lock.uuid)
            }
            LockerManager.getInstance().saveLocker(lock)
            onSwitched(lock, dialog)
        }
    }
}
