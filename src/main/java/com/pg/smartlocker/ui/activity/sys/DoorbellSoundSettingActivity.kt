/*
 * Doorbell sound setting of a doorbell lock (lock settings, host or sub-admin): three switches for
 * the doorbell sound flags LockerConfig keeps (local, push, remote). The local sound is the lock's
 * own ring, so turning it on or off first sets the lock's doorbell mode (SetDoorbellModeCmd, 1 on,
 * 0 off) and is stored only when the lock accepts it; the push and remote flags are stored at once.
 */
package com.pg.smartlocker.ui.activity.sys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.SetDoorbellModeCmd
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R

class DoorbellSoundSettingActivity : BaseBluetoothActivity() {

    private val localSwitch by lazy { findViewById<SwitchCompat>(R.id.doorbell_sound_local_switch) }
    private val pushSwitch by lazy { findViewById<SwitchCompat>(R.id.doorbell_sound_push_switch) }
    private val remoteSwitch by lazy { findViewById<SwitchCompat>(R.id.doorbell_sound_remote_switch) }

    override fun getLayoutId(): Int = R.layout.activity_doorbell_sound_setting

    override fun findViews(rootView: View?) {
    }

    override fun initData(context: Context) {
        initTitleBar(false, 1)
        setToolbarTitleRes(R.string.doorbell_sound_title)
        findViewById<TextView>(R.id.lock_setting_lock_name).text = bluetoothBean?.lockName ?: ""
        localSwitch.isChecked = LockerConfig.isDoorbellSoundLocal()
        pushSwitch.isChecked = LockerConfig.isDoorbellSoundPush()
        remoteSwitch.isChecked = LockerConfig.isDoorbellSoundRemote()
        // Only a touch changes a setting; values set from code do not.
        localSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) setLocalSound(isChecked)
        }
        pushSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) LockerConfig.setDoorbellSoundPush(isChecked)
        }
        remoteSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) LockerConfig.setDoorbellSoundRemote(isChecked)
        }
    }

    /** Sends the doorbell mode to the lock; a refusal or failure puts the switch back. */
    private fun setLocalSound(enabled: Boolean) {
        val bean = bluetoothBean ?: return
        showConnectingDialog()
        val cmd = SetDoorbellModeCmd()
        CmdManager.getInstance().send(bean, cmd.getSetData(bean, if (enabled) 1 else 0), 182,
            object : CmdManager.CmdListener {
                override fun onSuccess(data: ByteArray?, from: Int, args: CmdArgs?) {
                    cmd.receCmd(data)
                    onLocalSoundResult(enabled, cmd.isSucess)
                }

                override fun onFailure(exception: CmdException?, from: Int) {
                    onLocalSoundResult(enabled, false)
                }
            })
    }

    private fun onLocalSoundResult(enabled: Boolean, accepted: Boolean) = runOnUiThread {
        if (isFinishing) return@runOnUiThread
        dismissBleDialog()
        if (accepted) {
            LockerConfig.setDoorbellSoundLocal(enabled)
        } else {
            localSwitch.isChecked = !enabled
            UIUtil.showToast(R.string.try_again)
        }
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
