/*
 * Check step of an RF door sensor (AddDoorSensorActivity): the user opens and closes the door and
 * taps Check; the hub's last report of the sensor (rfds/status) must say open (1) or closed (2).
 * Then the sensor's id is kept on the lock and the setup is done - unless the host is asking the
 * user whether to leave, in which case the answer waits for the next check.
 */
package com.pg.smartlocker.ui.fragment

import android.content.Context
import android.os.Bundle
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.GetDoorSensorStatusResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.RFSensor
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.quarinor.smartlock.pro.R

class VerifyDoorSensorFragment : SetupStepFragment() {

    interface OnVerifyDoorSensorFragmentListener {
        fun onSetupSuccess(bluetoothBean: BluetoothBean)
        fun isDialogShowing(): Boolean
    }

    private var bluetoothBean: BluetoothBean? = null
    private var rfSensor: RFSensor? = null

    override fun initData(context: Context?) {
        bluetoothBean = arguments?.getSerializable(BluetoothBean.EXTRA_BLUETOOTH) as? BluetoothBean
        rfSensor = arguments?.getParcelable(ARG_RF_SENSOR)
        showStep(getString(R.string.verify_door_sensor_title), getString(R.string.verify_door_sensor_tip), R.string.verify_door_sensor_check)
    }

    override fun onPrimaryClick() {
        val bean = bluetoothBean ?: return
        val sensor = rfSensor ?: return
        setBusy(true)
        PGNetManager.getInstance().getDoorSensorStatus(bean.hubId, sensor.rfid).subscribe(object : BaseSubscriber<GetDoorSensorStatusResponse>() {
            override fun onNext(response: GetDoorSensorStatusResponse) {
                super.onNext(response)
                runOnPage { onStatus(bean, sensor, if (response.isSucess) response.sensorStatus else 0) }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                runOnPage { setBusy(false, e.message ?: getString(R.string.try_again)) }
            }
        })
    }

    private fun onStatus(bean: BluetoothBean, sensor: RFSensor, status: Int) {
        val state = when (status) {
            STATUS_OPEN -> getString(R.string.lock_door_sensor_open)
            STATUS_CLOSED -> getString(R.string.lock_door_sensor_close)
            else -> null
        }
        if (state == null) {
            setBusy(false, getString(R.string.verify_door_sensor_no_report))
            return
        }
        setBusy(false, getString(R.string.verify_door_sensor_state, state))
        val listener = host<OnVerifyDoorSensorFragmentListener>() ?: return
        if (listener.isDialogShowing()) return
        bean.setRfid(sensor.rfid)
        bean.setRftype(sensor.rfType)
        LockerManager.getInstance().updateLocker(bean)
        listener.onSetupSuccess(bean)
    }

    companion object {
        private const val ARG_RF_SENSOR = "rf_sensor"
        private const val STATUS_OPEN = 1
        private const val STATUS_CLOSED = 2

        @JvmStatic
        fun newInstance(bluetoothBean: BluetoothBean, rfSensor: RFSensor): VerifyDoorSensorFragment =
            VerifyDoorSensorFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
                    putParcelable(ARG_RF_SENSOR, rfSensor)
                }
            }
    }
}
