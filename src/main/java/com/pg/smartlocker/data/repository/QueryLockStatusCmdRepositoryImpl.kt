/*
 * Forwards lock status queries to QueryLockStatusCmdDataSource and returns its result unchanged.
 */
package com.pg.smartlocker.data.repository

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.source.QueryLockStatusCmdDataSource
import com.pg.smartlocker.domain.repositories.QueryLockStatusCmdRepository

class QueryLockStatusCmdRepositoryImpl(val queryLockStatusCmdDataSource:QueryLockStatusCmdDataSource): QueryLockStatusCmdRepository{
    override suspend fun queryLockStatus(bluetoothBean: BluetoothBean)= queryLockStatusCmdDataSource.queryLockStatus(bluetoothBean)
}
