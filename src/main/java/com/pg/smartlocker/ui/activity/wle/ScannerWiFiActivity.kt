/*
 * Lists the Wi-Fi networks the lock can see (scanned over Bluetooth, command 164) so the user can
 * pick the one the lock should join. The picked network goes back to the caller as the
 * "extra_wifi" result; the network the caller already shows (the "ssid" extra) is marked. A failed
 * scan shows a toast and an empty list; back returns RESULT_CANCELED.
 */
package com.pg.smartlocker.ui.activity.wle

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.source.ScannerWifi164CmdDataSource
import com.pg.smartlocker.data.source.model.WiFi
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.view.ToolbarView
import com.quarinor.smartlock.pro.R
import kotlinx.coroutines.launch

class ScannerWiFiActivity : BaseBluetoothActivity() {

    /**
     * Lazy, so each view is looked up on first use, after the layout has been set.
     */
    private val listView by lazy { findViewById<ListView>(R.id.wifi_list_view) }
    private val emptyView by lazy { findViewById<TextView>(R.id.wifi_empty_text_view) }
    /**
     * Must stay in the same order as the adapter's names, because an item click indexes into this
     * list by position.
     */
    private var wifiList: List<WiFi> = emptyList()

    override fun getLayoutResId(): Int = R.layout.activity_scanner_wifi

    override fun findViews(rootView: View?) {
        val toolbar = findViewById<ToolbarView>(R.id.title_bar)
        toolbar.setTitle(R.string.scanner_wifi_title)
        toolbar.setOnBackButtonClickListener { finish() }
        // The position maps straight into wifiList, which showList built in the same order as the
        // names.
        listView.setOnItemClickListener { _, _, position, _ -> returnWiFi(wifiList[position]) }
    }

    override fun initData(context: Context) {
        // Without a lock, the screen closes at once and no scan starts.
        val bean = bluetoothBean ?: return finish()
        setLightStatusBar()
        showLoading()
        lifecycleScope.launch {
            // A suspending Bluetooth scan. The coroutine ends with the activity's lifecycle.
            val result = ScannerWifi164CmdDataSource().scanWifiList(bean)
            hideLoading()
            if (result is Result.Success) {
                showList(result.data)
            } else {
                UIUtil.showToast(R.string.configurator_wifi_failed)
                showList(emptyList())
            }
        }
    }

    private fun showList(list: List<WiFi>) {
        val current = intent.getStringExtra(EXTRA_SSID)
        // Drops networks with a blank SSID, and keeps only the first network for each ssidHex. For
        // example, two entries with the same ssidHex show once.
        wifiList = list.filter { it.ssid.isNotEmpty() }.distinctBy { it.ssidHex }
        // The network whose SSID text equals the caller's "ssid" extra is shown with the
        // current-network label; a null extra marks none.
        val names = wifiList.map { if (it.ssid == current) getString(R.string.scanner_wifi_current, it.ssid) else it.ssid }
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, names)
        emptyView.visibility = if (wifiList.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun returnWiFi(wifi: WiFi) {
        // The chosen WiFi goes back under "extra_wifi", and the screen closes.
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_WIFI, wifi))
        finish()
    }

    companion object {
        private const val EXTRA_WIFI = "extra_wifi"
        private const val EXTRA_SSID = "ssid"

        /**
         * Only builds the intent; the caller starts it to receive the picked network as a result.
         */
        fun launch(context: Context, bluetoothBean: BluetoothBean?, ssid: String?): Intent =
            Intent(context, ScannerWiFiActivity::class.java)
                .putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
                .putExtra(EXTRA_SSID, ssid)
    }
}
