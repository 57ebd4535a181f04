/*
 * RFID cards of a lock: reading the list of cards the lock holds (QuerySensorCmd for type 2,
 * event 26) and the capacity check against the lock's card storage (99, or 999 on locks that
 * support more cards).
 */
package com.pg.smartlocker.utils

import android.bluetooth.BluetoothGatt
import com.clj.fastble.data.BleDevice
import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.SensorBean
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.QuerySensorCmd
import com.quarinor.smartlock.pro.R

object RfIdUtil {

    private const val SENSOR_TYPE_RFID = 2

    abstract class SensorQueryCallback {
        /** The lock could not be connected (or dropped the link); status is the command error code. */
        open fun onConnectFail(success: Boolean, bleDevice: BleDevice?, gatt: BluetoothGatt?, status: Int) {}

        abstract fun onStart()

        /** The cards the lock holds. */
        abstract fun onSensorListReceived(list: List<*>)

        abstract fun onFailure(exception: CmdException?, status: Int)
    }

    /** Reads the lock's card list; [needFilter] keeps the query on Bluetooth only. */
    fun querySensor(bean: BluetoothBean, needFilter: Boolean, callback: SensorQueryCallback) {
        callback.onStart()
        val cmd = QuerySensorCmd()
        val data = cmd.getData(bean, SENSOR_TYPE_RFID.toString())
        CmdManager.getInstance().sendCmd(bean, data, 26, needFilter, object : CmdManager.CmdListener {
            override fun onSuccess(bytes: ByteArray, from: Int, args: CmdArgs?) {
                cmd.receCmd(bytes)
                if (cmd.isSucess) {
                    callback.onSensorListReceived(cmd.sensorBeanList ?: emptyList<SensorBean>())
                } else {
                    callback.onFailure(CmdException(cmd.errorCode, cmd.errorInfo), from)
                }
            }

            override fun onFailure(exception: CmdException?, from: Int) {
                val code = exception?.errorCode ?: 0
                if (code == CmdManager.ERROR_CONNECT || code == CmdManager.ERROR_DISCONNECTED) {
                    callback.onConnectFail(false, null, null, code)
                } else {
                    callback.onFailure(exception, from)
                }
            }
        })
    }

    /** True when the stored cards fill the lock's storage. */
    fun isLimitReached(list: List<SensorBean>?, bean: BluetoothBean): Boolean =
        (list?.size ?: 0) >= bean.mediumLockRfidSize

    /** Like [isLimitReached], and tells the user the storage is full. */
    fun isRfidFull(list: List<SensorBean>?, bean: BluetoothBean): Boolean {
        val full = isLimitReached(list, bean)
        if (full) {
            UIUtil.showFormatToast(R.string.rfid_full, bean.mediumLockRfidSize)
        }
        return full
    }
}
