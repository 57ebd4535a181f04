/*
 * One fingerprint or card a user has enrolled on a lock (a row of the user_sensor table): the lock
 * and user it belongs to, the lock's sensor id and code, its kind (SensorType value), role and
 * nickname, and whether it is the emergency (hostage alarm) fingerprint.
 */
package com.pg.smartlocker.data.access

import android.os.Parcelable
import com.pg.smartlocker.data.bean.BluetoothBean
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserSensor(
    val uuid: String,
    val pwdId: Int,
    val userId: Long,
    val adminUserId: Long,
    val type: Int,
    val lockerSensorId: Int,
    val lockerSensorCode: String,
    val sensorTypeValue: Int,
    val sensorRole: Int,
    val subSensorId: Int,
    var name: String,
    val mediumId: Long,
    val userEmail: String,
    val createTime: Long,
    var emergencySensorState: Boolean = false,
    var id: Long = 0
) : Parcelable {

    /** The SensorType value: fingerprint or card. */
    val sensorType: Int get() = type

    var nickname: String
        get() = name
        set(value) {
            name = value
        }

    val isEmergency: Boolean get() = emergencySensorState

    val isAlarm: Boolean get() = emergencySensorState

    /** Sensors enrolled by an admin for another user's account are shared with that user. */
    val isShared: Boolean get() = sensorRole == SensorRole.ADMIN.roleValue()

    enum class SensorRole(private val value: Int) {
        OWNER(1),
        ADMIN(2);

        fun roleValue(): Int = value
    }

    companion object {
        /** The sensor numbering the lock uses: 2 on locks with the newer sensor commands, else 1. */
        @JvmStatic
        fun getSensorType(bluetoothBean: BluetoothBean): Int = if (bluetoothBean.isSupportNewSensorCmd) 2 else 1
    }
}
