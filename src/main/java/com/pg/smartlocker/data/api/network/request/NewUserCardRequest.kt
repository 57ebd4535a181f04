/*
 * Builds a card credential body from an access user and one of its sensors.
 */
package com.pg.smartlocker.data.api.network.request

import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.UserSensor

/** Stores a card (RFID) credential of an access user. */
class NewUserCardRequest(
    val deviceId: String,
    val userId: Long,
    val pid: Int,
    val code: String?,
    val name: String?
) : BaseRequest() {
    companion object {
        /**
         * deviceId and userId come from the user; pid, code and name come from the sensor's
         * lockerSensorId, lockerSensorCode and name.
         */
        @JvmStatic
        fun mapToNewUserCardRequest(user: AccessUser, sensor: UserSensor) = NewUserCardRequest(
            user.uuid, user.userId, sensor.lockerSensorId, sensor.lockerSensorCode, sensor.name
        )
    }
}
