/*
 * A lock setting that is one item of command 168 (Settings168Cmd) shown as one switch: the screen
 * asks the lock for it when it opens, and a touch on the switch sets it; the switch then shows what
 * the lock answered, or goes back when the lock could not be reached or refused. The screens
 * (ChildKeyActivity, ElectronicLockSettingActivity) give the item, layout, switch and title.
 */
package com.pg.smartlocker.ui.setting

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.Settings168Cmd
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R

abstract class Settings168SwitchActivity(
    private val item: Int,
    private val layoutId: Int,
    private val switchId: Int,
    private val titleRes: Int
) : BaseBluetoothActivity() {

    private val settingSwitch by lazy { findViewById<SwitchCompat>(switchId) }

    override fun getLayoutId(): Int = layoutId

    override fun findViews(rootView: View?) {
    }

    override fun initData(context: Context) {
        initTitleBar(false, 1)
        setToolbarTitleRes(titleRes)
        findViewById<TextView>(R.id.lock_setting_lock_name).text = bluetoothBean?.lockName ?: ""
        // Usable once the lock has told its state; only a touch sends a change.
        settingSwitch.isEnabled = false
        settingSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) sendSetting(isChecked)
        }
        sendSetting(null)
    }

    /** A null state queries the lock; true or false sets the item. */
    private fun sendSetting(on: Boolean?) {
        val bean = bluetoothBean ?: return
        showConnectingDialog()
        val cmd = Settings168Cmd()
        val request = if (on == null) cmd.getQueryData(bean) else cmd.getSetData(bean, item, on)
        CmdManager.getInstance().send(bean, request, EVENT, object : CmdManager.CmdListener {
            override fun onSuccess(data: ByteArray?, from: Int, args: CmdArgs?) {
                cmd.receCmd(data)
                onResult(if (cmd.isSucess) cmd else null, on)
            }

            override fun onFailure(exception: CmdException?, from: Int) {
                onResult(null, on)
            }
        })
    }

    private fun onResult(cmd: Settings168Cmd?, on: Boolean?) = runOnUiThread {
        if (isFinishing) return@runOnUiThread
        dismissBleDialog()
        if (cmd != null) {
            settingSwitch.isEnabled = true
            settingSwitch.isChecked = cmd.isOn(item)
        } else {
            if (on != null) settingSwitch.isChecked = !on
            UIUtil.showToast(R.string.try_again)
        }
    }

    companion object {
        private const val EVENT = 168
    }
}
