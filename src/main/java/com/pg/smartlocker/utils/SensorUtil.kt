/*
 * Enrolling sensors (fingerprints, RFID cards) for a lock user: the next free user number for a
 * sensor type, starting the lock's enrollment for that type (StartSensorCmd, event 25, as
 * SensorSucActivity sends it), picking one card of a user's detail and the sensor number format
 * the lock takes.
 */
package com.pg.smartlocker.utils

import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.SensorBean
import com.pg.smartlocker.data.bean.UserInfoBean
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.QueryUserDetailCmd
import com.pg.smartlocker.data.ble.cmd.StartSensorCmd
import com.pg.smartlocker.data.cache.dao.SensorDao

object SensorUtil {

    /** Progress of an enrollment start; only onSuccess must be handled. */
    interface Callback {
        fun onSuccess()
        fun onStart() {}
        fun onFinish() {}
        fun onFailure() {}
        fun onCancel() {}

        /** The lock could not be reached. */
        fun onLockOffline() {}
    }

    /** Result of reading what the lock holds for one user (QueryUserDetailCmd). */
    interface UserInfoDetailCallback {
        fun onDetailLoaded(userInfo: UserInfoBean, userDetail: QueryUserDetailCmd.UserDetailBean?)
        fun onQueryStart()
        fun onQueryFailed()
    }

    /**
     * The smallest user number from 1 up that no stored sensor of [sensorType] (1 fingerprint,
     * 2 RFID) on the lock uses yet.
     */
    @JvmStatic
    fun nextSensorIndex(uuid: String?, sensorType: Int): Int {
        val used = SensorDao.getInstance().getSensors(uuid, sensorType).map { it.intUserNo }.toSet()
        var index = 1
        while (index in used) index++
        return index
    }

    /**
     * Starts the lock's enrollment of a [sensorType] sensor for [userInfo]. A refusal shows the
     * lock's error text; a lock that cannot be reached goes to onLockOffline.
     */
    @JvmStatic
    fun addSensor(bean: BluetoothBean, userInfo: UserInfoBean?, sensorType: Int, callback: Callback?) {
        callback?.onStart()
        val cmd = StartSensorCmd()
        val data = cmd.getData(bean, sensorType.toString())
        CmdManager.getInstance().sendCmd(bean, data, 25, !bean.isCameraMode, object : CmdManager.CmdListener {
            override fun onSuccess(bytes: ByteArray, from: Int, args: CmdArgs?) {
                cmd.receCmd(bytes)
                callback?.onFinish()
                if (cmd.isSucess) {
                    callback?.onSuccess()
                } else {
                    UIUtil.showToastText(cmd.errorInfo)
                    callback?.onFailure()
                }
            }

            override fun onFailure(exception: CmdException?, from: Int) {
                callback?.onFinish()
                if (exception?.errorCode == CmdManager.ERROR_CONNECT) {
                    callback?.onLockOffline()
                } else {
                    UIUtil.showToastText(exception?.errorMessage)
                    callback?.onFailure()
                }
            }
        })
    }

    /** The card at [index] of the user's cards, marked as belonging to [userInfo]; null when absent. */
    @JvmStatic
    fun getSensorBean(index: Int, userInfo: UserInfoBean?, sensors: List<SensorBean>?): SensorBean? {
        val sensor = sensors?.getOrNull(index) ?: return null
        userInfo?.let { sensor.userNo = it.userNo }
        return sensor
    }

    /** The sensor number as the lock takes it: without the spaces a typed or scanned number may carry. */
    @JvmStatic
    fun formatSensorNo(sensorNo: String?): String = sensorNo?.replace(" ", "")?.trim() ?: ""
}
