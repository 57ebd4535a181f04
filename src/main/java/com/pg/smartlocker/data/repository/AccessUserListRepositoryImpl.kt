/*
 * A lock's access users as a flow: the stored ones at once, then the server's list
 * (AccessUserListDataSource) once it is stored. A server failure ends the flow with its exception.
 */
package com.pg.smartlocker.data.repository

import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.ResultWrapper
import com.pg.smartlocker.data.cache.dao.AccessUserDao
import com.pg.smartlocker.data.source.AccessUserListDataSource
import com.pg.smartlocker.domain.repositories.AccessUserListRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class AccessUserListRepositoryImpl : AccessUserListRepository {
    override suspend fun getAccessUserList(bluetoothBean: BluetoothBean): Flow<ResultWrapper<List<AccessUser>>> = flow {
        emit(ResultWrapper.Success(AccessUserDao.getSortedEffectiveUsers(bluetoothBean)))
        AccessUserDao.saveAccessUserList(AccessUserListDataSource.fetchAccessUsers(bluetoothBean))
        emit(ResultWrapper.Success(AccessUserDao.getSortedEffectiveUsers(bluetoothBean)))
    }.flowOn(Dispatchers.IO)
}
