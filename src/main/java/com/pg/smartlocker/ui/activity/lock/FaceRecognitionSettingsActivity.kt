/*
 * Face recognition of a lock that has it: whether it is working now (it pauses while the lock's
 * battery is low, LockerConfig.isLockLowPower, with the message the low-battery dialog gives for
 * such locks) and how a user's face is enrolled (at the lock, from the user's access list).
 */
package com.pg.smartlocker.ui.activity.lock

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.quarinor.smartlock.pro.R

class FaceRecognitionSettingsActivity : BaseBluetoothActivity() {

    private lateinit var stateView: TextView

    override fun getLayoutId(): Int = R.layout.activity_face_recognition_settings

    override fun findViews(rootView: View?) {
        stateView = findViewById(R.id.face_recognition_state)
    }

    override fun initData(context: Context) {
        setToolbarTitleRes(R.string.face_recognition_settings_title)
        val bean = bluetoothBean ?: return
        findViewById<TextView>(R.id.face_recognition_lock).text = bean.lockName ?: ""
        stateView.setText(
            if (LockerConfig.isLockLowPower(bean.uuid)) R.string.face_recognition_low_battery_dialog_message
            else R.string.face_recognition_state_on
        )
    }

    companion object {
        @JvmStatic
        fun start(context: Context, bluetoothBean: BluetoothBean) {
            val intent = Intent(context, FaceRecognitionSettingsActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }
}
