/*
 * Changing the Wi-Fi the phone is on, as hub set-up needs (the hub joins the phone's 2.4 GHz
 * network): shows the network the phone is on now and opens the system Wi-Fi page; the shown
 * network is read again when the user comes back.
 */
package com.pg.smartlocker.ui.activity.hub

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.pg.smartlocker.common.getWiFiSsid
import com.pg.smartlocker.ui.base.BaseActivity
import com.quarinor.smartlock.pro.R

class ChangeWifiActivity : BaseActivity() {

    private lateinit var currentWifiView: TextView

    override fun getLayoutId(): Int = R.layout.activity_change_wifi

    override fun findViews(rootView: View?) {
        currentWifiView = findViewById(R.id.change_wifi_current)
        setClickListeners(this, findViewById(R.id.change_wifi_open_settings))
    }

    override fun initData(context: android.content.Context?) {
        setToolbarTitleRes(R.string.change_wifi_title)
    }

    override fun onResume() {
        super.onResume()
        val ssid = getWiFiSsid()
        currentWifiView.text = if (ssid == null) getString(R.string.change_wifi_none) else getString(R.string.change_wifi_current, ssid)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.change_wifi_open_settings) {
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
    }
}
