package com.pg.smartlocker.data.api.network.request

import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.UserSensor

/** Stores a fingerprint credential of an access user. */
class NewUserFingerprintRequest(
    val deviceId: String,
    val userId: Long,
    val pid: Int,
    val fpId: Int,
    val code: String?,
    val name: String?,
    /** "Y" for a duress (hostage alarm) fingerprint, as the cloud's list names it. */
    val alertStatus: String
) : BaseRequest() {
    companion object {
        @JvmStatic
        fun mapToNewUserFingerprintRequest(user: AccessUser, sensor: UserSensor) = NewUserFingerprintRequest(
            user.uuid, user.userId, sensor.lockerSensorId, sensor.subSensorId, sensor.lockerSensorCode, sensor.name,
            if (sensor.emergencySensorState) "Y" else "N"
        )
    }
}
