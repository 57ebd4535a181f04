/*
 * Gets a lock ready for use over BLE and reports the outcome through one of three callbacks.
 * ensureConnected picks the path: onSuccess at once, a direct scan, or closeHubThenScan, which
 * first closes the hub connection of a hub-paired lock. scanForLock builds a rule from the lock's
 * stored MAC, or from its lock name when no MAC is stored. When the callback's onScanning receives a
 * device, its MAC replaces bean.mac, and the bean is saved through LockerManager and backed
 * up before onSuccess runs.
 */
package com.pg.smartlocker.common

import android.text.TextUtils
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.scan.BleScanRuleConfig
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.ble.BLEConfig
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.data.manager.HubConnectionCloserManager
import com.pg.smartlocker.utils.BackupLockUtil

private fun backupLock(bean: BluetoothBean) {
    BackupLockUtil.backup(bean)
}

private fun closeHubThenScan(
    bean: BluetoothBean,
    onSuccess: () -> Unit,
    onFailure: () -> Unit,
    onNotFound: () -> Unit
) {
    if (bean.isPairHub) {
        HubConnectionCloserManager.closeHub(bean, {
            // Scanning starts only inside the success callback, after closeHub has reported
            // success.
            scanForLock(bean, onSuccess, onFailure, onNotFound)
        }) { code, msg ->
            LogUtils.logE("close hub connect failed")
            onFailure()
        }
    } else {
        scanForLock(bean, onSuccess, onFailure, onNotFound)
    }
}

private fun scanForLock(
    bean: BluetoothBean,
    onSuccess: () -> Unit,
    onFailure: () -> Unit,
    onNotFound: () -> Unit
) {
    BleManager.getInstance().disconnectAllDevice()
    BleManager.getInstance().destroy()
    val config =
        if (!TextUtils.isEmpty(bean.mac)) {
            BleScanRuleConfig.Builder()
                .setServiceUuids(BLEConfig.getServiceUuid())
                .setDeviceMac(bean.mac?.uppercase())
                .setScanTimeOut(15000L)
                .build()
        } else {
            BleScanRuleConfig.Builder()
                .setServiceUuids(BLEConfig.getServiceUuid())
                .setDeviceName(false, bean.lockName)
                .setScanTimeOut(15000L)
                .build()
        }
    BleManager.getInstance().initScanRule(config)
    BleManager.getInstance().scan(
        object : BleScanCallback() {
            override fun onScanStarted(success: Boolean) {}

            override fun onScanFinished(list: List<BleDevice>?) {
                // A null list calls nothing, and a non-empty list calls nothing here either. An
                // empty list means onFailure for a lock with a stored MAC and onNotFound for a
                // lock searched by name.
                list ?: return
                if (list.isEmpty()) {
                    if (!TextUtils.isEmpty(bean.mac)) {
                        onFailure()
                    } else {
                        onNotFound()
                    }
                }
            }

            override fun onScanning(bleDevice: BleDevice?) {
                BleManager.getInstance().cancelScan()
                // The value is assigned even when bleDevice is null, which sets bean.mac to null
                // before the bean is saved and backed up.
                bean.mac = bleDevice?.mac
                LockerManager.getInstance().updateLocker(bean)
                backupLock(bean)
                onSuccess()
            }
        }
    )
}

/**
 * Calls [onSuccess] at once when the lock is already connected, or when it is a camera lock
 * with a known MAC. Otherwise scans for the lock, closing the hub connection first for a lock
 * paired with a hub. [onFailure] is called when a lock with a MAC is not found or the hub
 * connection cannot be closed, [onNotFound] when a lock without a MAC is not found.
 */
fun ensureConnected(
    bluetoothBean: BluetoothBean,
    onSuccess: () -> Unit,
    onFailure: () -> Unit,
    onNotFound: () -> Unit
) {
    if (BleManager.getInstance().isConnected(bluetoothBean.mac)) {
        onSuccess()
    } else if (bluetoothBean.isCameraLock) {
        // A camera lock never goes through closeHubThenScan, so its hub connection is left open
        // even when isPairHub is set.
        if (TextUtils.isEmpty(bluetoothBean.mac)) {
            scanForLock(bluetoothBean, onSuccess, onFailure, onNotFound)
        } else {
            onSuccess()
        }
    } else {
        closeHubThenScan(bluetoothBean, onSuccess, onFailure, onNotFound)
    }
}
