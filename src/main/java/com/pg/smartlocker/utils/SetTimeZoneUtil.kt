/*
 * Sends a time zone to a lock over Bluetooth and, for camera locks, to the camera gateway first,
 * reporting through SetGatewayTimeZoneListener. The entry points choose a path from the lock's
 * capability flags. Locks that support DST get a time zone ID through SetDST175Cmd. Other locks
 * get a numeric offset through SetTimeZoneCmd after it is truncated toward zero. Each Bluetooth
 * send goes through sendCmd with three lambdas: a builder that returns the command paired with its
 * data, a response handler that reads that same command's result, and an error handler that wraps
 * the code and message in a CameraException.
 */
package com.pg.smartlocker.utils

import com.pg.camera.sdk.CameraManager
import com.pg.camera.sdk.exception.CameraException
import com.pg.camera.sdk.listener.SetGatewayTimeZoneListener
import com.pg.smartlocker.common.sendCmd
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.ble.BleData
import com.pg.smartlocker.data.ble.cmd.SetDST175Cmd
import com.pg.smartlocker.data.ble.cmd.SetTimeZoneCmd
import com.pg.smartlocker.data.config.LockerConfig
import kotlin.math.ceil
import kotlin.math.floor

object SetTimeZoneUtil {
    fun sendDstTimeZone(
        bluetoothBean: BluetoothBean,
        timeZoneId: String,
        callback: SetGatewayTimeZoneListener?
    ) {
        // The builder returns the command together with its data so the response handler receives
        // the same instance and can read isSucess and timeZoneOffset from it.
        bluetoothBean.sendCmd(
            51, { buildDstRequest(bluetoothBean, timeZoneId) },
            { cmd, data -> onDstResponse(callback, cmd, data) },
            { code, msg -> onDstError(callback, code, msg) })
    }

    private fun buildDstRequest(bluetoothBean: BluetoothBean, timeZoneId: String): Pair<SetDST175Cmd, BleData> {
        val cmd = SetDST175Cmd()
        val data = cmd.getSetData(bluetoothBean, timeZoneId)
        return Pair(cmd, data)
    }

    private fun onDstResponse(callback: SetGatewayTimeZoneListener?, cmd: SetDST175Cmd, data: ByteArray) {
        if (cmd.isSucess) {
            callback?.onSuccess(cmd.timeZoneOffset)
        } else {
            // A rejection reported by the command uses its errorInfo with code 13, while transport
            // errors in onDstError carry the code they were given.
            callback?.onFailure(CameraException(cmd.errorInfo, 13))
        }
    }

    private fun onDstError(callback: SetGatewayTimeZoneListener?, code: Int, msg: String?) {
        callback?.onFailure(CameraException(msg ?: "", code))
    }

    fun sendTimeZone(bluetoothInfo: BluetoothBean, gmt: Float, callback: SetGatewayTimeZoneListener?) {
        bluetoothInfo.sendCmd(
            51, { buildTimeZoneRequest(gmt, bluetoothInfo) },
            { cmd, data -> onTimeZoneResponse(callback, cmd, data) },
            { code, msg -> onTimeZoneError(callback, code, msg) }
        )
    }

    fun updateTimeZone(bluetoothBean: BluetoothBean, gmt: Float, timeZoneId: String, callback: SetGatewayTimeZoneListener?) {
        // Only one argument is used: a DST-capable lock gets timeZoneId and gmt is ignored, and
        // any other lock gets gmt and timeZoneId is ignored.
        if (bluetoothBean.isSupportDSTCmd) {
            sendDstTimeZone(bluetoothBean, timeZoneId, callback)
        } else {
            setTimeZone(bluetoothBean, gmt, callback)
        }
    }

    /**
     *@param gmt 格林威治时间偏移，为空时使用当前时区
     */
    fun syncTimeZone(bluetoothBean: BluetoothBean, gmt: Float?, callback: SetGatewayTimeZoneListener?) {
        if (bluetoothBean.isSupportDSTCmd) {
            val timeZoneId = bluetoothBean.timeZoneId
            val isSet = LockerConfig.isDstTimeZoneSet(bluetoothBean.uuid)
            // The DST zone is resent only if one was set earlier for this uuid and the ID is
            // non-empty; otherwise success is reported without sending anything.
            if (isSet && timeZoneId != null && timeZoneId.isNotEmpty()) {
                sendDstTimeZone(bluetoothBean, timeZoneId, callback)
            } else {
                callback?.onSuccess()
            }
        } else {
            // A null gmt falls back to the device's current offset in hours.
            val timeZone = gmt ?: TimeZoneUtil.getCurrentOffsetHours()
            setTimeZone(bluetoothBean, timeZone, callback)
        }
    }

    /**
     *   @param timeZone 时区
     */
    fun setTimeZone(bluetoothInfo: BluetoothBean, timeZone: Float, mTimeZoneCallBack: SetGatewayTimeZoneListener?) {
        // The gateway gets a whole-hour integer, so 5.5 becomes 5. The lock is updated only after
        // the gateway succeeds, and a gateway failure ends the call without touching the lock.
        if (bluetoothInfo.isCameraLock) {
            val timeZoneInt = truncateTimeZoneInt(timeZone)
            CameraManager.getInstance().setGatewayTimeZone(timeZoneInt, object : SetGatewayTimeZoneListener {
                override fun onSuccess(timeZoneOffset: String?) {
                    applyTimeZone(bluetoothInfo, timeZone, mTimeZoneCallBack)
                }

                override fun onFailure(cameraException: CameraException) {
                    mTimeZoneCallBack?.onFailure(cameraException)
                }
            })
        } else {
            applyTimeZone(bluetoothInfo, timeZone, mTimeZoneCallBack)
        }
    }

    private fun applyTimeZone(bluetoothInfo: BluetoothBean, timeZone: Float, callback: SetGatewayTimeZoneListener?) {
        // A lock without the time zone command is reported as successful with nothing sent.
        if (bluetoothInfo.isSupportTimeZoneCmd) {
            sendTimeZone(bluetoothInfo, timeZone, callback)
        } else {
            callback?.onSuccess()
        }
    }

    private fun buildTimeZoneRequest(gmt: Float, bluetoothInfo: BluetoothBean): Pair<SetTimeZoneCmd, BleData> {
        // The lock also receives whole hours, so -3.5 is sent as -3.0.
        val timeZone = truncateTimeZone(gmt)
        val cmd = SetTimeZoneCmd()
        val data = cmd.getSetData(bluetoothInfo, timeZone)
        return Pair(cmd, data)
    }

    private fun onTimeZoneResponse(callback: SetGatewayTimeZoneListener?, cmd: SetTimeZoneCmd, data: ByteArray) {
        if (cmd.isSucess) {
            callback?.onSuccess()
        } else {
            callback?.onFailure(CameraException(cmd.errorInfo, 13))
        }
    }

    private fun onTimeZoneError(callback: SetGatewayTimeZoneListener?, code: Int, msg: String?) {
        callback?.onFailure(CameraException(msg ?: "", code))
    }

    /**
     * 向0方向取整
     */
    fun truncateTimeZone(timeZone: Float): Float {
        // Positive values are floored and the rest are ceiled, so both move toward zero: 5.75
        // gives 5.0, -9.5 gives -9.0, and 0 takes the ceil branch and stays 0.
        return if (timeZone > 0) {
            floor(timeZone.toDouble()).toFloat()
        } else {
            (ceil(timeZone.toDouble())).toFloat()
        }
    }

    fun truncateTimeZoneInt(timeZone: Float): Int {
        // The value is already whole after truncation, so toInt drops no fraction.
        return truncateTimeZone(timeZone).toInt()
    }
}
