/*
 * Pairing step of a two-way door sensor (AddDoorSensorActivity): the user wakes the sensor, then
 * the lock is told a door sensor is fitted (command 32). A lock that cannot be reached sends the
 * setup back to the connect step.
 */
package com.pg.smartlocker.ui.fragment

import android.content.Context
import android.os.Bundle
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R

class TwoWayDoorSensorFragment : SetupStepFragment() {

    interface OnTwoWayDoorSensorFragmentListener {
        fun onSetupSuccess(bluetoothBean: BluetoothBean)
        fun onConnectedToSensor(bluetoothBean: BluetoothBean)
    }

    private var bluetoothBean: BluetoothBean? = null

    override fun initData(context: Context?) {
        bluetoothBean = arguments?.getSerializable(BluetoothBean.EXTRA_BLUETOOTH) as? BluetoothBean
        showStep(getString(R.string.two_way_door_sensor_title), getString(R.string.two_way_door_sensor_tip), R.string.next_step, R.string.retry)
    }

    override fun onPrimaryClick() {
        val bean = bluetoothBean ?: return
        setBusy(true, getString(R.string.connecting))
        sendDoorSensorOn(bean) { success ->
            runOnPage {
                setBusy(false)
                if (success) {
                    host<OnTwoWayDoorSensorFragmentListener>()?.onSetupSuccess(bean)
                } else {
                    UIUtil.showToast(R.string.door_sensor_setup_failed)
                }
            }
        }
    }

    /** Connects to the lock again from the first step. */
    override fun onSecondaryClick() {
        bluetoothBean?.let { host<OnTwoWayDoorSensorFragmentListener>()?.onConnectedToSensor(it) }
    }

    companion object {
        @JvmStatic
        fun newInstance(bluetoothBean: BluetoothBean): TwoWayDoorSensorFragment =
            TwoWayDoorSensorFragment().apply {
                arguments = Bundle().apply { putSerializable(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean) }
            }
    }
}
