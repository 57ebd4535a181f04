/*
 * Looks for hubs nearby over Bluetooth so that one can be paired with the lock the screen was
 * started with. A hub advertises its id (starting with "PGH") as its name; when the starter
 * passes a hub id, only that hub is looked for. Tapping a found hub opens AddHubActivity with its
 * id, which shows that hub's pairing steps. The scan stops after 15 s; "search again" restarts it.
 */
package com.pg.smartlocker.ui.activity.hub

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.scan.BleScanRuleConfig
import com.pg.smartlocker.common.DeviceManager.isPghHub
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.base.floating.BaseBindLockActivity
import com.quarinor.smartlock.pro.R

/**
 * Lists the names of nearby hubs found over Bluetooth. hubIds backs the list, hubId narrows the
 * search to one hub, and scanCallback marks which scan is the current one.
 */
class BleScannerHubActivity : BaseBindLockActivity() {

    private val listView: ListView by lazy { findViewById(R.id.ble_scanner_hub_list) }
    private val statusView: TextView by lazy { findViewById(R.id.ble_scanner_hub_status) }
    /**
     * Backs the adapter directly, so a list position is an index here. Every change must be
     * followed by notifyDataSetChanged.
     */
    private val hubIds = ArrayList<String>()
    private val adapter by lazy { ArrayAdapter(this, android.R.layout.simple_list_item_1, hubIds) }
    /**
     * A null or empty value means any hub counts. Otherwise a name must start with this value.
     */
    private var hubId: String? = null
    /**
     * Holds the callback of the latest scan, so onScanFinished can tell a current scan from one
     * that was cancelled.
     */
    private var scanCallback: BleScanCallback? = null

    override fun getLayoutId(): Int = R.layout.activity_ble_scanner_hub

    override fun findViews(rootView: View?) {
        setClickListeners(this, findViewById(R.id.ble_scanner_hub_rescan))
    }

    override fun initData(context: Context) {
        initTitleBar(false, 1)
        setToolbarTitleRes(R.string.ble_scanner_hub_title)
        // Lets the flow's closing broadcast, for example from DoorSensorSuccessActivity, close
        // this screen too.
        registerFinishReceiver("action_finish_activity")
        hubId = intent.getStringExtra(EXTRA_HUB_ID)
        listView.adapter = adapter
        listView.setOnItemClickListener { _, _, position, _ -> openHub(hubIds[position]) }
        scanHubs()
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id == R.id.ble_scanner_hub_rescan) {
            scanHubs()
        }
    }

    private fun scanHubs() {
        // Stops a scan that is still running before the list is cleared and a new scan begins.
        BleManager.getInstance().cancelScan()
        hubIds.clear()
        adapter.notifyDataSetChanged()
        statusView.setText(R.string.ble_scanner_hub_searching)
        // With Bluetooth off, "none" is shown at once and no scan starts.
        if (!BleManager.getInstance().isBlueEnable()) {
            statusView.setText(R.string.ble_scanner_hub_none)
            return
        }
        // The 15 s timeout rule is set again before every scan, so each new scan gets the full
        // time.
        BleManager.getInstance().initScanRule(BleScanRuleConfig.Builder().setScanTimeOut(SCAN_TIMEOUT_MS).build())
        val callback = object : BleScanCallback() {
            override fun onScanStarted(success: Boolean) {
                if (!success) {
                    statusView.setText(R.string.ble_scanner_hub_none)
                }
            }

            override fun onScanning(bleDevice: BleDevice) {
                // A device that advertises no name cannot be a hub, so it is ignored.
                val name = bleDevice.name ?: return
                // Only names that pass isPghHub are listed, and each name is listed once, however
                // often it is reported.
                if (!name.isPghHub() || hubIds.contains(name)) {
                    return
                }
                // Matches the prefix ignoring case. For example, a hubId of "pgh12" accepts
                // "PGH12AB" but not "PGH13AB".
                if (!hubId.isNullOrEmpty() && !name.startsWith(hubId!!, true)) {
                    return
                }
                hubIds.add(name)
                adapter.notifyDataSetChanged()
            }

            override fun onScanFinished(scanResultList: MutableList<BleDevice>?) {
                // A scan cancelled by "search again" still reports its end; only the running one
                // sets the status.
                if (scanCallback !== this) return
                statusView.setText(if (hubIds.isEmpty()) R.string.ble_scanner_hub_none else R.string.ble_scanner_hub_choose)
            }
        }
        // Set before scan starts, so the check in onScanFinished already sees this callback.
        scanCallback = callback
        BleManager.getInstance().scan(callback)
    }

    private fun openHub(id: String) {
        // Stops scanning before AddHubActivity opens. This screen stays open, and search again
        // starts a new scan.
        BleManager.getInstance().cancelScan()
        AddHubActivity.start(this, bluetoothBean, id)
    }

    override fun onDestroy() {
        // Stops any scan still running, so no callback reaches views that are being destroyed.
        BleManager.getInstance().cancelScan()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_HUB_ID = "extra_key_hub_id"
        private const val SCAN_TIMEOUT_MS = 15_000L

        @JvmStatic
        fun start(context: Context, bluetoothBean: BluetoothBean?, hubId: String?) {
            val intent = Intent(context, BleScannerHubActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            intent.putExtra(EXTRA_HUB_ID, hubId)
            context.startActivity(intent)
        }
    }
}
