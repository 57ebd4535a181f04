/*
 * First step of setting up a door sensor (AddDoorSensorActivity): connects to the lock over BLE
 * with the lock-status query, since the sensor is paired through the lock. Connected, the setup
 * goes on to the sensor's own step; failing, to the failure step.
 */
package com.pg.smartlocker.ui.fragment

import android.content.Context
import android.os.Bundle
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.QueryLockStatusHelper
import com.quarinor.smartlock.pro.R

class ConnectDoorSensorFragment : SetupStepFragment() {

    interface OnConnectDoorSensorFragmentListener {
        fun onSensorSelected(bluetoothBean: BluetoothBean)
        fun onConnectFailed()
    }

    private var bluetoothBean: BluetoothBean? = null

    private val connectCallBack = object : QueryLockStatusHelper.LockStatusCallBack {
        override fun onSuccess() {
            runOnPage {
                setBusy(false)
                bluetoothBean?.let { host<OnConnectDoorSensorFragmentListener>()?.onSensorSelected(it) }
            }
        }

        override fun onFailure(e: com.pg.smartlocker.data.CmdException) {
            runOnPage {
                setBusy(false)
                host<OnConnectDoorSensorFragmentListener>()?.onConnectFailed()
            }
        }
    }

    override fun initData(context: Context?) {
        bluetoothBean = arguments?.getSerializable(BluetoothBean.EXTRA_BLUETOOTH) as? BluetoothBean
        showStep(getString(R.string.connect_door_sensor_title), getString(R.string.door_sensor_guide_tips_top), R.string.retry)
        connect()
    }

    override fun onPrimaryClick() = connect()

    private fun connect() {
        val bean = bluetoothBean ?: return
        setBusy(true, getString(R.string.connecting))
        QueryLockStatusHelper.getInstance().queryLockStatus(bean, connectCallBack)
    }

    override fun onDestroyView() {
        QueryLockStatusHelper.getInstance().removeCallback(connectCallBack)
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(bluetoothBean: BluetoothBean): ConnectDoorSensorFragment =
            ConnectDoorSensorFragment().apply {
                arguments = Bundle().apply { putSerializable(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean) }
            }
    }
}
