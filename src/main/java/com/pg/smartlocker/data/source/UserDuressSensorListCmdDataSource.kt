/*
 * Reads one access user's fingerprints or cards with their duress flag, on locks with command 144
 * (UserSensorListCmd).
 */
package com.pg.smartlocker.data.source

import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.SensorType
import com.pg.smartlocker.data.access.UserSensor

class UserDuressSensorListCmdDataSource private constructor() {
    suspend fun fetchSensorList(accessUser: AccessUser, sensorType: SensorType): List<UserSensor> =
        UserSensorListReader.read(accessUser, sensorType, true)

    companion object {
        val instance: UserDuressSensorListCmdDataSource by lazy { UserDuressSensorListCmdDataSource() }
    }
}
