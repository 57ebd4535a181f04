/*
 * Contract of SyncLockUserSensorListRepository; SyncLockUserSensorListRepositoryImpl implements it.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.SensorType
import com.pg.smartlocker.data.access.UserSensor
import com.pg.smartlocker.data.bean.ResultWrapper
import kotlinx.coroutines.flow.Flow

interface SyncLockUserSensorListRepository {
    /**
     * Has the same Flow shape and arguments as UserSensorListRepository.getUserSensorList, but
     * syncs one user's sensors of the given SensorType.
     */
    suspend fun syncLockUserSensorList(accessUser: AccessUser, sensorType: SensorType): Flow<ResultWrapper<List<UserSensor>>>
}
