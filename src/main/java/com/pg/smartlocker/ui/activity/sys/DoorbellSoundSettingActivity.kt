/*
 * Doorbell sound setting of a doorbell lock (lock settings, host or sub-admin). The lock command
 * for this setting is not in this code, so the screen is a plain stand-in: it names the lock it was
 * opened for and says that the setting can't be changed from this app.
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

class DoorbellSoundSettingActivity : BaseBluetoothActivity() {

    override fun getLayoutId(): Int = R.layout.activity_doorbell_sound_setting

    override fun findViews(rootView: View?) {
    }

    override fun initData(context: Context) {
        initTitleBar(false, 1)
        setToolbarTitleRes(R.string.doorbell_sound_title)
        findViewById<TextView>(R.id.lock_setting_lock_name).text = bluetoothBean?.lockName ?: ""
    }

    companion object {
        @JvmStatic
        fun start(context: Context, bluetoothBean: BluetoothBean?) {
            val intent = Intent(context, DoorbellSoundSettingActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }
}
