/*
 * Gson bean for one user sensor, mapping short JSON keys onto sensor fields; alertStatus goes
 * through BooleanToStringTypeAdapter into emergencySensorState. The companion's extension
 * mapToUserSensor merges it with an AccessUser into a UserSensor: ids come from the user, sensor
 * data from this bean, the role from the user's bluetooth bean, plus the stored email and the
 * current time.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.UserSensor
import com.pg.smartlocker.data.api.network.BaseResponseBean
import com.pg.smartlocker.data.api.network.bean.MediumType
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.adapter.BooleanToStringTypeAdapter

data class MediumUserSensor(
    @SerializedName("name")
    val name: String,
    @SerializedName("type")
    val sensorType: MediumType,
    @SerializedName("pid")
    val sensorId: Int,
    @SerializedName("fpId")
    val subSensorId: String?,
    @SerializedName("fpCode1")
    val sensorCode: Long,
    @SerializedName("fpCode2")
    val subSensorCode: Long = 0,
    @SerializedName("crdntlId")
    val mediumId: Long = 0,
    @JsonAdapter(BooleanToStringTypeAdapter::class)
    @SerializedName("alertStatus")
    val emergencySensorState: Boolean = false,
) : BaseResponseBean() {

    companion object {
        // Falls back to 0 when the sub sensor id is missing or not numeric
        private fun MediumUserSensor.getSubSensorId(): Int {
            return try {
                // Example: "7" gives 7, while a null id short-circuits through the elvis to 0
                // without reaching toInt.
                subSensorId?.run { this.toInt() } ?: 0
            } catch (e: Exception) {
                0
            }
        }

        fun MediumUserSensor.mapToUserSensor(accessUser: AccessUser): UserSensor {
            val bluetoothBeanSource = accessUser.bluetooth
            // sensorCode is stored as its decimal string; sensorRole is OWNER's role value only
            // when the bluetooth bean reports host, else ADMIN's; createTime is the moment of
            // mapping, not a server value.
            return UserSensor(
                uuid = accessUser.uuid,
                pwdId = accessUser.pwdId,
                userId = accessUser.userId,
                adminUserId = accessUser.adminUserId,
                type = sensorType.sensorType.value,
                lockerSensorId = sensorId,
                lockerSensorCode = sensorCode.toString(),
                sensorTypeValue = UserSensor.getSensorType(bluetoothBeanSource),
                sensorRole = if (bluetoothBeanSource.isHost()) UserSensor.SensorRole.OWNER.roleValue() else UserSensor.SensorRole.ADMIN.roleValue(),
                subSensorId = getSubSensorId(),
                name = name,
                mediumId = mediumId,
                userEmail = LockerConfig.getUserEmail(),
                createTime = System.currentTimeMillis(),
                emergencySensorState = emergencySensorState
            )
        }
    }
}
