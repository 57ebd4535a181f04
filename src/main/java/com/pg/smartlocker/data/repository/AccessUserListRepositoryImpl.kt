/*
 * A lock's access users as a flow: the stored ones at once, then the server's list
 * (AccessUserListDataSource) once it is stored in their place (users the server no longer lists
 * are dropped). A server failure ends the flow with its exception; it, or a reply without a list,
 * leaves the stored users as they are.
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
        AccessUserListDataSource.fetchListedUsers(bluetoothBean)?.let { AccessUserDao.keepAccessUsers(bluetoothBean, it) }
        emit(ResultWrapper.Success(AccessUserDao.getSortedEffectiveUsers(bluetoothBean)))
    }.flowOn(Dispatchers.IO)
}
