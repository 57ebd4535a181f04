/*
 * Do-not-disturb mode of a doorbell lock (lock settings, host or sub-admin). The flag is the
 * device's do-not-disturb intercom setting on the server, keyed by the lock's uuid: the screen
 * reads it through IntercomSettingViewModel.queryIntercomSetting and writes a touch on the switch
 * back with updateDoNotDisturb, as the intercom settings screen does for its call switch.
 */
package com.pg.smartlocker.ui.activity.sys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.lifecycleScope
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.bean.UiState
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.ui.viewmodels.IntercomSettingViewModel
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class DoNotDisturbModeActivity : BaseBluetoothActivity() {

    private val disturbSwitch by lazy { findViewById<SwitchCompat>(R.id.do_not_disturb_switch) }
    private val viewModel: IntercomSettingViewModel by viewModel()

    override fun getLayoutId(): Int = R.layout.activity_do_not_disturb_mode

    override fun findViews(rootView: View?) {
    }

    override fun initData(context: Context) {
        initTitleBar(false, 1)
        setToolbarTitleRes(R.string.do_not_disturb_title)
        findViewById<TextView>(R.id.lock_setting_lock_name).text = bluetoothBean?.lockName ?: ""
        // Only a touch sends the change; values set from the server do not go back to it.
        disturbSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                bluetoothBean?.let { viewModel.updateDoNotDisturb(it.uuid, isChecked) }
            }
        }
        lifecycleScope.launch {
            viewModel.queryState.collect { state ->
                when (state) {
                    is UiState.Loading -> showLoading()
                    else -> hideLoading()
                }
            }
        }
        lifecycleScope.launch {
            viewModel.setting.collect { disturbSwitch.isChecked = it.doNotDisturb }
        }
        lifecycleScope.launch {
            // A failed update puts the switch back to the last value the server confirmed.
            viewModel.doNotDisturbResult.collect { result ->
                if (result is Result.Failure) {
                    UIUtil.showToast(R.string.try_again)
                    disturbSwitch.isChecked = viewModel.intercomSettingLiveData.value?.doNotDisturb ?: false
                }
            }
        }
        bluetoothBean?.let { viewModel.queryIntercomSetting(it.uuid) }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, bluetoothBean: BluetoothBean?) {
            val intent = Intent(context, DoNotDisturbModeActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }
}
