/*
 * Brings a lock within Bluetooth reach for a screen: checks the Bluetooth permission and switch,
 * reuses the link when the lock is already connected (if asked), else scans for the lock by MAC
 * (or, without one, by its Bluetooth name) for up to 10 s and connects. The result code: 0
 * connected; 912 the Bluetooth permission is missing (scan refused); otherwise a CmdManager error
 * (14 Bluetooth off, 15 not found or not connected) with its message. With showDialog a
 * connecting dialog is shown meanwhile.
 */
package com.pg.smartlocker.utils

import android.app.Activity
import android.bluetooth.BluetoothGatt
import android.content.Context
import androidx.fragment.app.Fragment
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.clj.fastble.scan.BleScanRuleConfig
import com.pg.common.util.BleUtil
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.view.dialog.BLEConnectDialog
import com.quarinor.smartlock.pro.R

class ScanAndConnectUtil private constructor(private val contextOf: () -> Context?) {

    constructor(activity: Activity) : this({ activity })
    constructor(fragment: Fragment) : this({ fragment.activity })

    fun interface Function {
        fun invoke()
    }

    fun interface Function1 {
        fun invoke(result: Int)
    }

    private var dialog: BLEConnectDialog? = null
    /** The last scan begun: [release] stops it, and only its end closes the dialog. */
    private var scan: LockScan? = null

    fun scanAndConnect(bean: BluetoothBean, useCurrentDevice: Boolean, showDialog: Boolean, result: ((Int, String?) -> Unit)?) {
        val context = contextOf() ?: return
        if (!BleUtil.isBlePermission(context)) {
            result?.invoke(CODE_SCAN_REFUSED, UIUtil.getString(R.string.permission_denied))
            return
        }
        val manager = BleManager.getInstance()
        if (!manager.isBlueEnable) {
            result?.invoke(CmdManager.ERROR_BLUETOOTH_OFF, null)
            return
        }
        if (useCurrentDevice && !bean.mac.isNullOrEmpty() && manager.isConnected(bean.mac)) {
            result?.invoke(0, null)
            return
        }
        if (showDialog) showDialog(context)
        val rule = BleScanRuleConfig.Builder().setScanTimeOut(SCAN_TIMEOUT)
        if (!bean.mac.isNullOrEmpty()) rule.setDeviceMac(bean.mac) else rule.setDeviceName(true, bean.bleName)
        manager.initScanRule(rule.build())
        val lockScan = LockScan(bean, result)
        scan = lockScan
        manager.scan(lockScan)
    }

    /**
     * Like [scanAndConnect]; [isNeedKillTask] first drops a scan still running for another lock. A
     * lock in remote mode needs no Bluetooth link: CmdManager reaches it through its hub (0 at once).
     */
    fun connect(bean: BluetoothBean, isNeedKillTask: Boolean, showDialog: Boolean, result: ((Int, String?) -> Unit)?) {
        if (isNeedKillTask) release()
        if (bean.isRemoteControl) {
            result?.invoke(0, null)
            return
        }
        scanAndConnect(bean, true, showDialog, result)
    }

    /** Stops a running scan and closes the dialog; no result is reported for it. */
    fun release() {
        scan?.takeIf { it.scanning }?.let {
            it.scanning = false
            BleManager.getInstance().cancelScan()
        }
        dismissDialog()
    }

    /**
     * One call's scan: it ends once, with the lock found (then connected) or not, also when a later
     * call's scan stops it; so each call hears its own result.
     */
    private inner class LockScan(private val bean: BluetoothBean, private val result: ((Int, String?) -> Unit)?) : BleScanCallback() {
        var scanning = true

        override fun onScanStarted(success: Boolean) {
            if (!success) finish(null)
        }

        override fun onScanning(bleDevice: BleDevice) {
            BleManager.getInstance().cancelScan()
            finish(bleDevice)
        }

        override fun onScanFinished(scanResultList: List<BleDevice>) {
            finish(scanResultList.firstOrNull())
        }

        private fun finish(device: BleDevice?) {
            if (!scanning) return
            scanning = false
            if (device == null) {
                done(CmdManager.ERROR_CONNECT, UIUtil.getString(R.string.connect_fail))
            } else {
                connect(device, bean, ::done)
            }
        }

        private fun done(code: Int, message: String?) {
            if (scan === this) dismissDialog()
            result?.invoke(code, message)
        }
    }

    private fun connect(device: BleDevice, bean: BluetoothBean, done: (Int, String?) -> Unit) {
        BleManager.getInstance().connect(device, object : BleGattCallback() {
            override fun onStartConnect() {}

            override fun onConnectFail(bleDevice: BleDevice?, exception: BleException) {
                done(CmdManager.ERROR_CONNECT, exception.description)
            }

            override fun onConnectSuccess(bleDevice: BleDevice, gatt: BluetoothGatt, status: Int) {
                if (bean.mac.isNullOrEmpty()) bean.mac = bleDevice.mac
                done(0, null)
            }

            override fun onDisConnected(isActive: Boolean, bleDevice: BleDevice, gatt: BluetoothGatt?, status: Int) {}
        })
    }

    private fun showDialog(context: Context) {
        if (context is Activity && context.isFinishing) return
        if (dialog == null) dialog = BLEConnectDialog(context)
        dialog?.show()
    }

    private fun dismissDialog() {
        dialog?.dismissDialog()
    }

    companion object {
        const val CODE_SCAN_REFUSED = 912
        private const val SCAN_TIMEOUT = 10_000L
    }
}
