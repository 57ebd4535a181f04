/*
 * Tester screen (TestActivity): opens the Z-Wave pairing or removal steps for the lock directly.
 */
package com.pg.smartlocker.ui.activity.test

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.activity.zwave.PairingZWaveActivity
import com.pg.smartlocker.ui.activity.zwave.RemoveZWaveActivity
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.quarinor.smartlock.pro.R

class TestZwaveActivity : BaseBluetoothActivity() {

    override fun getLayoutId(): Int = R.layout.activity_test_zwave

    override fun findViews(rootView: View?) {
        // Both buttons route to onClick below.
        setClickListeners(this, findViewById(R.id.test_zwave_pair_text), findViewById(R.id.test_zwave_remove_text))
    }

    override fun initData(context: Context) {
        initTitleBar(false, 1)
        setToolbarTitleRes(R.string.test_zwave_title)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Without a lock, both buttons do nothing. super.onClick still runs first for the base
        // class.
        val bean = bluetoothBean ?: return
        when (v?.id) {
            // Opens the existing pairing flow with this screen's lock.
            R.id.test_zwave_pair_text -> PairingZWaveActivity.start(this, bean)
            // Opens the existing removal flow with this screen's lock.
            R.id.test_zwave_remove_text -> RemoveZWaveActivity.start(this, bean)
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, bluetoothBean: BluetoothBean?) {
            val intent = Intent(context, TestZwaveActivity::class.java)
            // Without an Activity context, a new task is needed to start the screen.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }
}
