/*
 * Mounting step of setting up a door sensor (AddDoorSensorActivity): shows how to fit the sensor.
 * Next checks an RF sensor the lock already reports (its rfid) in the verify step; a wired sensor
 * is switched on in the lock (command 32, CheckDoorSensorStateCmd) and the setup is done.
 */
package com.pg.smartlocker.ui.fragment

import android.content.Context
import android.os.Bundle
import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.RFSensor
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.CheckDoorSensorStateCmd
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R

class MountDoorSensorFragment : SetupStepFragment() {

    interface OnMountDoorSensorFragmentListener {
        fun onVerifyRfSensor(bluetoothBean: BluetoothBean, rfSensor: RFSensor)
        fun onSetupSuccess(bluetoothBean: BluetoothBean)
    }

    private var bluetoothBean: BluetoothBean? = null

    override fun initData(context: Context?) {
        bluetoothBean = arguments?.getSerializable(BluetoothBean.EXTRA_BLUETOOTH) as? BluetoothBean
        val tips = listOf(R.string.door_sensor_note_tips1, R.string.door_sensor_note_tips2, R.string.door_sensor_note_tips3,
            R.string.door_sensor_note_tips4, R.string.door_sensor_note_tips5).joinToString("\n") { getString(it) }
        showStep(getString(R.string.mount_door_sensor_title), tips, R.string.next_step)
    }

    override fun onPrimaryClick() {
        val bean = bluetoothBean ?: return
        val listener = host<OnMountDoorSensorFragmentListener>() ?: return
        val rfid = bean.rfid
        if (!rfid.isNullOrEmpty()) {
            listener.onVerifyRfSensor(bean, RFSensor(rfid, bean.rftype))
            return
        }
        setBusy(true, getString(R.string.connecting))
        sendDoorSensorOn(bean) { success ->
            runOnPage {
                setBusy(false)
                if (success) listener.onSetupSuccess(bean) else UIUtil.showToast(R.string.door_sensor_setup_failed)
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(bluetoothBean: BluetoothBean): MountDoorSensorFragment =
            MountDoorSensorFragment().apply {
                arguments = Bundle().apply { putSerializable(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean) }
            }
    }
}

/** Tells the lock a door sensor is fitted (command 32); done gets whether the lock acknowledged it. */
internal fun sendDoorSensorOn(bean: BluetoothBean, done: (Boolean) -> Unit) {
    val cmd = CheckDoorSensorStateCmd()
    CmdManager.getInstance().sendCmd(bean, cmd.getData(bean), 32, object : CmdManager.CmdListener {
        override fun onSuccess(data: ByteArray?, from: Int, args: CmdArgs?) {
            cmd.receCmd(data)
            done(cmd.isSucess)
        }

        override fun onFailure(exception: CmdException?, from: Int) {
            done(false)
        }
    })
}
