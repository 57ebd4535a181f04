/*
 * Scans for a bound lock by its Bluetooth name (or, when known, its MAC): onFound gets the first
 * match (and the scan stops), onFinish the whole list when the scan ends.
 */
package com.pg.smartlocker.common

import android.text.TextUtils
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.scan.BleScanRuleConfig

object BleHelper {
    private const val SCAN_TIMEOUT = 15_000L

    @JvmStatic
    fun scanDevice(bleName: String?, mac: String?, onFound: (BleDevice?) -> Unit, onFinish: (List<BleDevice>?) -> Unit) {
        val builder = BleScanRuleConfig.Builder().setScanTimeOut(SCAN_TIMEOUT)
        if (!TextUtils.isEmpty(mac)) {
            builder.setDeviceMac(mac?.uppercase())
        } else {
            builder.setDeviceName(false, bleName)
        }
        BleManager.getInstance().initScanRule(builder.build())
        BleManager.getInstance().scan(object : BleScanCallback() {
            override fun onScanStarted(success: Boolean) {
                if (!success) onFinish(null)
            }

            override fun onScanning(bleDevice: BleDevice) {
                BleManager.getInstance().cancelScan()
                onFound(bleDevice)
            }

            override fun onScanFinished(scanResultList: List<BleDevice>) {
                onFinish(scanResultList)
            }
        })
    }
}
