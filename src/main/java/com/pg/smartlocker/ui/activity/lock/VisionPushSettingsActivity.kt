/*
 * Video doorbell notifications of a lock with an audio/video event channel: one switch, on while
 * this phone receives the doorbell's events (NotificationUtils.switchNotification on the push
 * server, remembered per lock). When the system blocks the app's notifications, a row says so and
 * opens the system page to allow them.
 */
package com.pg.smartlocker.ui.activity.lock

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.utils.NotificationUtils
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R

class VisionPushSettingsActivity : BaseBluetoothActivity(), CompoundButton.OnCheckedChangeListener {

    private lateinit var switchView: CompoundButton
    private lateinit var systemBlockedView: TextView

    override fun getLayoutId(): Int = R.layout.activity_vision_push_settings

    override fun findViews(rootView: View?) {
        switchView = findViewById(R.id.vision_push_switch)
        systemBlockedView = findViewById(R.id.vision_push_system_blocked)
        setClickListeners(this, systemBlockedView)
    }

    override fun initData(context: Context) {
        setToolbarTitleRes(R.string.vision_push_settings_title)
        val bean = bluetoothBean ?: return
        findViewById<TextView>(R.id.vision_push_lock).text = bean.lockName ?: ""
        switchView.isChecked = LockerConfig.isNotificationTurnedOn(bean.uuid)
        switchView.setOnCheckedChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Re-checked on return from the system page.
        systemBlockedView.visibility =
            if (NotificationUtils.isNotificationEnabled(this)) View.GONE else View.VISIBLE
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id == R.id.vision_push_system_blocked) {
            NotificationUtils.openNotificationSettings(this)
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (!buttonView.isPressed) return
        val bean = bluetoothBean ?: return
        NotificationUtils.switchNotification(isChecked, bean.aipnDid, bean.uuid, object : NotificationUtils.SwitchCallback {
            override fun start() {
                showLoading()
            }

            override fun onResult(success: Boolean) {
                hideLoading()
                if (!success) {
                    // Set without a press, so this does not send again.
                    switchView.isChecked = !isChecked
                    UIUtil.showToast(R.string.try_again)
                }
            }
        })
    }

    companion object {
        @JvmStatic
        fun launch(context: Context, bluetoothBean: BluetoothBean?) {
            val intent = Intent(context, VisionPushSettingsActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }
}
