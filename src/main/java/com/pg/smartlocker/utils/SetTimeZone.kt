/*
 * Sends a time-zone offset in hours to a lock, setting the gateway first for camera locks. Calls
 * chain through callbacks: setTimeZoneWithDefault fills in the current zone, dispatchSetTimeZone
 * sets the gateway when needed, setTimeZoneIfSupported skips locks without the time-zone command,
 * and setTimeZoneToLock queries lock status before sending SetTimeZoneCmd over BLE. Each step
 * starts only after the previous one succeeds. Any failure, whether from the gateway, the status
 * query or the command, ends the chain through the same listener as a CameraException. With a null
 * callback the work still runs, but its results are dropped.
 */
package com.pg.smartlocker.utils

import com.pg.camera.sdk.CameraManager
import com.pg.camera.sdk.exception.CameraException
import com.pg.camera.sdk.listener.SetGatewayTimeZoneListener
import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.ble.BleData
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.SetTimeZoneCmd
import com.pg.smartlocker.data.config.QueryLockStatusHelper
import kotlin.math.ceil
import kotlin.math.floor

object SetTimeZone {

    /**
     * 设置时区参数，未指定时使用当前时区
     */
    fun setTimeZoneWithDefault(
        bluetoothBean: BluetoothBean,
        gmt: Float?,
        callback: SetGatewayTimeZoneListener?
    ) {
        val gmt = gmt ?: TimeZoneUtil.getCurrentTimeZone()
        dispatchSetTimeZone(bluetoothBean, gmt, callback)
    }

    /**
     * 设置时区参数
     * 摄像头锁先设置网关时区，再设置锁具时区
     */
    fun dispatchSetTimeZone(
        bluetoothBean: BluetoothBean,
        timeZone: Float,
        callback: SetGatewayTimeZoneListener?
    ) {
        // The offset is truncated toward zero: 5.5 becomes 5.0 through floor and -3.5 becomes -3.0
        // through ceil, so half-hour zones lose their fraction.
        val wholeTimeHours = if (timeZone > 0) floor(timeZone.toDouble()) else ceil(timeZone.toDouble())
        if (bluetoothBean.isCameraLock()) {
            // The gateway receives whole hours as an Int, and the lock is only touched once the
            // gateway reports success.
            CameraManager.getInstance().setGatewayTimeZone(
                wholeTimeHours.toInt(),
                object : SetGatewayTimeZoneListener {
                    override fun onSuccess(result: String?) {
                        setTimeZoneIfSupported(bluetoothBean, timeZone, callback)
                    }

                    override fun onFailure(exception: CameraException) {
                        callback?.onFailure(exception)
                    }
                }
            )
        } else {
            setTimeZoneIfSupported(bluetoothBean, timeZone, callback)
        }
    }

    /**
     * 如果锁具支持设置时区，则设置时区
     */
    private fun setTimeZoneIfSupported(
        bluetoothBean: BluetoothBean,
        timeZone: Float,
        callback: SetGatewayTimeZoneListener?
    ) {
        // Locks without time-zone command support are reported as successful without anything
        // being sent.
        if (bluetoothBean.isSupportTimeZoneCmd()) {
            setTimeZoneToLock(bluetoothBean, timeZone, callback)
        } else {
            callback?.onSuccess()
        }
    }

    /**
     * 设置时区
     * 先主动查询锁具当前状态，成功后再下发设置时区命令
     */
    fun setTimeZoneToLock(
        bluetoothBean: BluetoothBean,
        timeZone: Float,
        callback: SetGatewayTimeZoneListener?,
    ) {
        QueryLockStatusHelper.getInstance().queryLockStatus(
            bluetoothBean,
            object : QueryLockStatusHelper.LockStatusCallBack {
                override fun onFailure(cmdException: CmdException) {
                    // Status-query errors keep their message and code but are rewrapped as
                    // CameraException, so the listener sees one error type.
                    callback?.onFailure(CameraException(cmdException.errorMsg, cmdException.errorCode))
                }

                override fun onSuccess() {
                    // The same truncation is repeated here for the lock, since setTimeZoneToLock
                    // is public and can be called without going through dispatchSetTimeZone. For
                    // example, 9.5 is sent as 9.0.
                    val wholeTimeHours =
                        if (timeZone > 0) floor(timeZone.toDouble()) else ceil(timeZone.toDouble())
                    val setTimeZoneCmd = SetTimeZoneCmd()
                    val setData: BleData = setTimeZoneCmd.getSetData(
                        bluetoothBean,
                        wholeTimeHours.toFloat()
                    )
                    CmdManager.getInstance().sendCmd(
                        bluetoothBean, setData,
                        51,
                        object : CmdManager.CmdListener {
                            override fun onSuccess(
                                parsedData: ByteArray,
                                pkid: Int,
                                args: CmdArgs?
                            ) {
                                // The reply goes to the same SetTimeZoneCmd instance that built
                                // the request, and isSucess is read only after receCmd has parsed
                                // it.
                                setTimeZoneCmd.receCmd(parsedData)
                                if (setTimeZoneCmd.isSucess) {
                                    callback?.onSuccess()
                                } else {
                                    // A reply that parses but reports failure is passed on with
                                    // the command's errorInfo and the fixed code 13.
                                    callback?.onFailure(
                                        CameraException(
                                            setTimeZoneCmd.errorInfo,
                                            13
                                        )
                                    )
                                }
                            }

                            override fun onFailure(cmdException: CmdException, pkid: Int) {
                                callback?.onFailure(
                                    CameraException(
                                        cmdException.errorMsg,
                                        cmdException.errorCode
                                    )
                                )
                            }
                        })
                }
            })
    }
}
