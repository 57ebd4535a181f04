/*
 * A user's sensors of one type as this phone has them stored (UserSensorDao), emitted once; the
 * lock's own list is read by SyncLockUserSensorListRepositoryImpl after this one.
 */
package com.pg.smartlocker.data.repository

import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.SensorType
import com.pg.smartlocker.data.access.UserSensor
import com.pg.smartlocker.data.bean.ResultWrapper
import com.pg.smartlocker.data.cache.dao.UserSensorDao
import com.pg.smartlocker.domain.repositories.UserSensorListRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class UserSensorListRepositoryImpl : UserSensorListRepository {
    override suspend fun getUserSensorList(
        accessUser: AccessUser,
        sensorType: SensorType
    ): Flow<ResultWrapper<List<UserSensor>>> = flow {
        emit(ResultWrapper.Success(UserSensorDao.instance.getUserSensors(accessUser.bluetooth, sensorType, accessUser.userId)))
    }.flowOn(Dispatchers.IO)
}
