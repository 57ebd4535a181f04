/*
 * Tester screen (TestActivity): scans for Bluetooth devices (FastBle) and lists each one found
 * with its name, MAC address and signal strength, e.g. to find a device waiting for a SUOTA
 * firmware upgrade. The scan stops when the screen closes.
 */
package com.pg.smartlocker.ui.activity.test

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.data.BleDevice
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.quarinor.smartlock.pro.R

class TestSuotaScannerActivity : BaseBluetoothActivity() {

    private lateinit var listText: TextView
    /**
     * Keyed by MAC, so repeated advertisements of the same device replace its line instead of
     * adding a new one. LinkedHashMap keeps devices in first-seen order.
     */
    private val found = LinkedHashMap<String, String>()

    override fun getLayoutId(): Int = R.layout.activity_test_suota_scanner

    override fun findViews(rootView: View?) {
        listText = findViewById(R.id.test_suota_list_text)
        setClickListeners(this, findViewById(R.id.test_suota_scan_text))
    }

    override fun initData(context: Context) {
        initTitleBar(false, 1)
        setToolbarTitleRes(R.string.test_suota_title)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.test_suota_scan_text) scan()
    }

    private fun scan() {
        // Clearing on each scan drops devices found by an earlier scan before the new results
        // arrive.
        found.clear()
        listText.text = ""
        BleManager.getInstance().scan(object : BleScanCallback() {
            override fun onScanStarted(success: Boolean) {
                // When the scan fails to start, only the failure message is shown and no devices
                // follow.
                if (!success) listText.setText(R.string.test_suota_scan_failed)
            }

            override fun onScanning(bleDevice: BleDevice) {
                // A device with no name shows "-", so a line reads like "-  <mac>  -67 dBm". A new
                // RSSI for a known MAC overwrites the old line.
                found[bleDevice.mac] = "${bleDevice.name ?: "-"}  ${bleDevice.mac}  ${bleDevice.rssi} dBm"
                // The whole text is rebuilt from the map on every callback.
                listText.text = found.values.joinToString("\n")
            }

            // Nothing is done here; the list built in onScanning stays on screen.
            override fun onScanFinished(scanResultList: List<BleDevice>) {
            }
        })
    }

    override fun onDestroy() {
        // Cancels a scan that is still running before teardown, so its callbacks stop writing to
        // this screen's text view.
        BleManager.getInstance().cancelScan()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, bluetoothBean: BluetoothBean?) {
            val intent = Intent(context, TestSuotaScannerActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }
}
