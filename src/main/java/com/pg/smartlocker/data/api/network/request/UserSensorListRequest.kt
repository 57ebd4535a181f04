/*
 * Request naming a lock, an access user and a numeric sensor type.
 */
package com.pg.smartlocker.data.api.network.request

import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.SensorType

/** Asks for an access user's sensors (fingerprints or cards). */
class UserSensorListRequest(
    val deviceId: String,
    val userId: Long,
    val sensorType: Int
) : BaseRequest() {
    /**
     * Takes deviceId from the user's uuid and sends the enum's value as a plain number.
     */
    companion object {
        @JvmStatic
        fun mapToUserSensorListRequest(user: AccessUser, sensorType: SensorType) =
            UserSensorListRequest(user.uuid, user.userId, sensorType.value)
    }
}
