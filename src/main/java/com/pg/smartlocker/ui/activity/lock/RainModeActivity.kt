/*
 * Shows a lock's rain mode in one switch and lets the user change it. On refresh, the switch first
 * takes the value cached in LockerConfig for the lock's uuid. A query command then goes out
 * through RainModeViewModel. Each command returns a LiveData that handleResponse observes; on
 * success it caches the state the lock reports and sets the switch. Only a switch change made by
 * the user's touch sends a toggle command.
 */
package com.pg.smartlocker.ui.activity.lock

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.ble.cmd.RainModeCmd
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.databinding.ActivityRainModeBinding
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.ui.viewmodels.RainModeViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class RainModeActivity : BaseBluetoothActivity(), CompoundButton.OnCheckedChangeListener {
    lateinit var binding: ActivityRainModeBinding

    companion object {
        private const val ACTION_QUERY = 2
        private const val ACTION_TOGGLE = 1

        fun start(context: Context, bluetoothBean: BluetoothBean) {
            val intent = Intent()
            intent.setClass(context, RainModeActivity::class.java)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }

        /**
         * It is static, so the activity is passed in explicitly. A null data or an unlisted
         * responseType matches no branch and does nothing.
         */
        private fun handleResponse(activity: RainModeActivity, data: Data<*>?) {
            // 1：加载中，-1：失败，0：成功
            when (data?.responseType) {
                1 -> activity.showLoading()
                -1 -> {
                    activity.hideLoading()
                    activity.updateSwitch(LockerConfig.isRainModeOn(activity.mBluetoothBean.uuid))
                }
                0 -> {
                    activity.hideLoading()
                    val cmd = data!!.data as RainModeCmd?
                    val isOn = cmd?.isOn ?: false
                    LockerConfig.setRainModeOn(activity.mBluetoothBean.uuid, isOn)
                    activity.updateSwitch(isOn)
                }
            }
        }
    }

    val viewModel: RainModeViewModel by viewModel()

    override fun getLayoutId() = 0

    override fun initContentView() {
        super.initContentView()
        initTitleBar()
        binding = ActivityRainModeBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun findViews(rootView: View?) {
        binding.rainModeSwitch.setOnCheckedChangeListener(this)
    }

    override fun loadData(context: Context?) {
        super.loadData(context)
        updateSwitch(LockerConfig.isRainModeOn(mBluetoothBean.uuid))
        // Long-term users who are not sub-admins can see the state but cannot change it; the query
        // below still runs for them.
        if (mBluetoothBean.isLongTerm && !mBluetoothBean.userIsSubAdmin()) {
            binding.rainModeLayout.isEnabled = false
            binding.rainModeSwitch.isEnabled = false
        }
        queryStatus()
    }

    fun queryStatus() {
        sendCommand(ACTION_QUERY)
    }

    fun sendToggle(enabled: Boolean) {
        sendCommand(ACTION_TOGGLE, if (enabled) 1 else 0)
    }

    fun updateSwitch(isOn: Boolean) {
        binding.rainModeSwitch.isChecked = isOn
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // isPressed is true only for a touch. So when updateSwitch sets the switch from
        // handleResponse, no toggle goes back to the lock.
        if (buttonView?.isPressed == true) {
            sendToggle(isChecked)
        }
    }

    /**
     * Each call creates a new LiveData observed for this activity's lifecycle. A query passes the
     * default state 0; a toggle passes 1 for on and 0 for off.
     */
    fun sendCommand(action: Int, state: Int = 0) {
        val data = viewModel.sendRainModeCommand(mBluetoothBean, action, state)
        data.observe(this) { handleResponse(this, it) }
    }
}
