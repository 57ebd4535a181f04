/*
 * Child key setting of a lock (lock settings, shown when the lock supports its other settings). The
 * lock command for this setting is not in this code, so the screen is a plain stand-in: it names
 * the lock it was opened for and says that the setting can't be changed from this app.
 */
package com.pg.smartlocker.ui.activity.sys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.quarinor.smartlock.pro.R

class ChildKeyActivity : BaseBluetoothActivity() {

    override fun getLayoutId(): Int = R.layout.activity_child_key

    override fun findViews(rootView: View?) {
    }

    override fun initData(context: Context) {
        initTitleBar(false, 1)
        setToolbarTitleRes(R.string.child_key_title)
        findViewById<TextView>(R.id.lock_setting_lock_name).text = bluetoothBean?.lockName ?: ""
    }

    companion object {
        @JvmStatic
        fun start(context: Context, bluetoothBean: BluetoothBean?) {
            val intent = Intent(context, ChildKeyActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }
}
