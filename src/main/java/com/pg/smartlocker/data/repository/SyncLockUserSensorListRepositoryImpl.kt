/*
 * Streams one user's sensors of a given SensorType. It first forwards every result of
 * UserSensorListRepository and then refreshes the lock state. Next it reads the sensors from the
 * lock and stores them in UserSensorDao. Last it emits what the DAO returns for that lock, type
 * and userId, followed by Completed.
 */
package com.pg.smartlocker.data.repository

import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.SensorType
import com.pg.smartlocker.data.access.UserSensor
import com.pg.smartlocker.data.bean.ResultWrapper
import com.pg.smartlocker.data.cache.dao.UserSensorDao
import com.pg.smartlocker.data.source.UserDuressSensorListCmdDataSource
import com.pg.smartlocker.data.source.UserSensorListCmdDataSource
import com.pg.smartlocker.domain.repositories.LockStateRepository
import com.pg.smartlocker.domain.repositories.SyncLockUserSensorListRepository
import com.pg.smartlocker.domain.repositories.UserSensorListRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SyncLockUserSensorListRepositoryImpl(
    private val lockStateRepository: LockStateRepository,
    private val userSensorListRepository: UserSensorListRepository
)
    : SyncLockUserSensorListRepository {
    override suspend fun syncLockUserSensorList(accessUser: AccessUser, sensorType: SensorType): Flow<ResultWrapper<List<UserSensor>>> = flow {
        val bluetooth = accessUser.bluetooth
        userSensorListRepository.getUserSensorList(accessUser, sensorType).collect { emit(it) }

        lockStateRepository.refreshLockState(bluetooth)
        // The list read from the lock is saved before anything is emitted, so the final Success
        // carries the DAO's stored view rather than the raw fetched list.
        val userSensorList = fetchUserSensorList(accessUser, sensorType)
        UserSensorDao.instance.saveUserSensors(bluetooth, sensorType, accessUser.userId, userSensorList)
        emit(ResultWrapper.Success(UserSensorDao.instance.getUserSensors(bluetooth, sensorType, accessUser.userId)))
        emit(ResultWrapper.Completed)
    }

    private suspend fun fetchUserSensorList(accessUser: AccessUser, sensorType: SensorType): List<UserSensor> {
        // Locks reporting isSupport144Cmd are read through the duress sensor data source, and all
        // others through the plain sensor list source; both take the same user and sensor type.
        return if (accessUser.bluetooth.isSupport144Cmd()) {
            UserDuressSensorListCmdDataSource.instance.fetchSensorList(accessUser, sensorType)
        } else {
            UserSensorListCmdDataSource.instance.fetchSensorList(accessUser, sensorType)
        }
    }
}
