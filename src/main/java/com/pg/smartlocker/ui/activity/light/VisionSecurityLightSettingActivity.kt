/*
 * Vision security light of a lock (lock settings; the row shows once a light is bound to the lock).
 * Names the lock and when the light last reported its power, and leads on to pairing a light anew
 * or removing it (BindOrUnBindLightActivity) with the same lock.
 */
package com.pg.smartlocker.ui.activity.light

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.quarinor.smartlock.pro.R

class VisionSecurityLightSettingActivity : BaseBluetoothActivity() {

    override fun getLayoutId(): Int = R.layout.activity_vision_security_light_setting

    override fun findViews(rootView: View?) {
        setClickListeners(this, findViewById(R.id.vision_light_manage_text_view))
    }

    override fun initData(context: Context) {
        initTitleBar(false, 1)
        setToolbarTitleRes(R.string.vision_light_setting_title)
        val bean = bluetoothBean ?: return
        findViewById<TextView>(R.id.vision_light_lock_name_text_view).text = bean.lockName
        val powerTime = LockerConfig.getLastVisionLightPowerTime(bean.uuid)
        if (!powerTime.isNullOrEmpty()) {
            findViewById<TextView>(R.id.vision_light_power_time_text_view).text =
                getString(R.string.vision_light_power_time, powerTime)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        val bean = bluetoothBean ?: return
        if (v?.id == R.id.vision_light_manage_text_view) {
            BindOrUnBindLightActivity.start(this, bean)
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, bluetoothBean: BluetoothBean?) {
            val intent = Intent(context, VisionSecurityLightSettingActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }
}
