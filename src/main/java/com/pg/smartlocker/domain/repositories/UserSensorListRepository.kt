/*
 * One user's sensors of one kind as the server lists them, streamed as they load.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.SensorType
import com.pg.smartlocker.data.access.UserSensor
import com.pg.smartlocker.data.bean.ResultWrapper
import kotlinx.coroutines.flow.Flow

interface UserSensorListRepository {
    suspend fun getUserSensorList(accessUser: AccessUser, sensorType: SensorType): Flow<ResultWrapper<List<UserSensor>>>
}
