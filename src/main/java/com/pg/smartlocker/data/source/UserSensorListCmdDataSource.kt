/*
 * Reads one access user's fingerprints or cards from the lock (UserSensorListCmd).
 */
package com.pg.smartlocker.data.source

import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.SensorType
import com.pg.smartlocker.data.access.UserSensor

/**
 * The private constructor leaves instance as the only way to reach this class. fetchSensorList
 * passes withDuress false, which is its one difference from the duress data source; that one
 * passes true.
 */
class UserSensorListCmdDataSource private constructor() {
    suspend fun fetchSensorList(accessUser: AccessUser, sensorType: SensorType): List<UserSensor> =
        UserSensorListReader.read(accessUser, sensorType, false)

    companion object {
        // Created on first access, and Kotlin's default lazy synchronizes that first creation.
        val instance: UserSensorListCmdDataSource by lazy { UserSensorListCmdDataSource() }
    }
}
