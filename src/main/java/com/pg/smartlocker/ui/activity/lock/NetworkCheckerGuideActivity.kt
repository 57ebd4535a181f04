/*
 * Opened from the lock page when the lock cannot be reached over the network (through its hub or
 * Wi-Fi). Lists what to check on the phone, the hub or Wi-Fi module and the lock, and shows
 * whether the phone itself is online right now; Done returns to the lock page, which queries the
 * lock again.
 */
package com.pg.smartlocker.ui.activity.lock

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.quarinor.smartlock.pro.R

class NetworkCheckerGuideActivity : BaseBluetoothActivity() {

    override fun getLayoutId(): Int = R.layout.activity_network_checker_guide

    override fun findViews(rootView: View?) {
        setClickListeners(this, findViewById(R.id.network_checker_guide_done))
    }

    override fun initData(context: Context) {
        initTitleBar(false, 1)
        setToolbarTitleRes(R.string.network_checker_guide_title)
    }

    override fun onResume() {
        super.onResume()
        val connectivity = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        val online = connectivity.activeNetworkInfo?.isConnected == true
        findViewById<TextView>(R.id.network_checker_guide_phone).setText(
            if (online) R.string.network_checker_guide_phone_online else R.string.no_network_tip
        )
    }

    override fun onClick(view: View) {
        super.onClick(view)
        if (view.id == R.id.network_checker_guide_done) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, bluetoothBean: BluetoothBean?) {
            val intent = Intent(context, NetworkCheckerGuideActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }
}
