/*
 * Wraps the steps that firmware upgrade screens share: the Bluetooth permission prompt, the scan
 * for the bound lock and a retry dialog. Subclasses only react when the lock is found or the user
 * gives up. confirmBlePermission shows the upgrade dialog, and its confirm asks permissionObserver
 * for permission. The observer's grant path scans for the lock, and its deny path finishes the
 * activity. A found device goes to onBleDeviceFound, while a miss opens confirmDialog, which
 * retries the scan until the lock answers or the user cancels.
 */
package com.pg.smartlocker.ui.activity.ota

import android.content.Context
import com.clj.fastble.data.BleDevice
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.BleHelper
import com.pg.smartlocker.common.BlePermissionObserver
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.base.floating.BaseBindLockActivity
import com.pg.smartlocker.ui.fragment.dialog.UpgradeBleDialog
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog
import java.lang.ref.WeakReference

abstract class BaseFirmwareUpgradeActivity : BaseBindLockActivity() {

    /**
     * Built once on first use and then reused, so each failed scan only swaps its click listener
     * instead of creating a new dialog.
     */
    val confirmDialog: ConfirmAndCancelDialog by lazy {
        ConfirmAndCancelDialog(this@BaseFirmwareUpgradeActivity).apply {
            setTitle(R.string.note)
            setMessage(R.string.mac_null_tip)
            setConfirmText(R.string.retry)
            setCancelText(R.string.cancel)
        }
    }

    abstract fun onBleDeviceFound(bleDevice: BleDevice)
    abstract fun onUpgradeCancelled()

    private fun searchDevice(
        onSuccess: (BleDevice) -> Unit,
        onFailure: () -> Unit,
    ) {
        // With no bound lock the scan is skipped silently, and no loading indicator is shown.
        val bean = bluetoothBean ?: return
        showLoading()
        BleHelper.scanDevice(bean.bleName, bean.mac, { bleDevice ->
            if (bleDevice == null) {
                onFailure()
            } else {
                onSuccess(bleDevice)
            }
        }, { result ->
            hideLoading()
            // The finish callback hides the loading indicator first, and reports failure only when
            // the scan ended with a null or empty result.
            if (result.isNullOrEmpty()) {
                onFailure()
            }
        })
    }

    private fun searchAndConnect() {
        searchDevice(
            onSuccess = { onBleDeviceFound(it) },
            onFailure = { showConnectDialog(bluetoothBean) }
        )
    }

    fun showConnectDialog(bluetoothBean: BluetoothBean?) {
        // Guards against stacking a second copy of the dialog when consecutive scans fail.
        if (confirmDialog.isShowing) return
        confirmDialog.setOnButtonClickListener(object : ConfirmAndCancelDialog.OnClickListener {
            override fun onConfirm() {
                searchDevice(
                    onSuccess = { onBleDeviceFound(it) },
                    onFailure = { showConnectDialog(bluetoothBean) }
                )
            }

            override fun onCancel() {
                onUpgradeCancelled()
            }
        })
        confirmDialog.show()
    }

    fun showUpgradeBleDialog(onClick: () -> Unit, onCancel: () -> Unit) {
        UpgradeBleDialog.newInstance()
            .apply {
                setOnConfirm { onClick() }
                setOnCancel { onCancel() }
            }.showDialog(supportFragmentManager)
    }

    private val permissionObserver: BlePermissionObserver by lazy {
        BlePermissionObserver(
            WeakReference(this@BaseFirmwareUpgradeActivity),
            { searchAndConnect() },
            { finish() }
        )
    }

    fun confirmBlePermission(onCancel: () -> Unit) {
        showUpgradeBleDialog(
            onClick = { permissionObserver.requestPermission() },
            onCancel = onCancel
        )
    }

    override fun onAttachContext(context: Context?) {
        super.onAttachContext(context)
        // Adding the observer here first creates it through its lazy delegate and then feeds it
        // this activity's lifecycle events.
        lifecycle.addObserver(permissionObserver)
    }
}
