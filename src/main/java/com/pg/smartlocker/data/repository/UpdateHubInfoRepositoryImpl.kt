/*
 * Records a new hub version first on the remote side and then locally, and returns the lock's
 * BluetoothBean looked up afterwards.
 */
package com.pg.smartlocker.data.repository

import com.pg.smartlocker.data.api.source.UpdateHubInfoDataSource
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.data.cache.dao.MyLockerDao
import com.pg.smartlocker.domain.repositories.UpdateHubInfoRepository

class UpdateHubInfoRepositoryImpl(private val updateHubInfoDataSource: UpdateHubInfoDataSource) : UpdateHubInfoRepository {
    override suspend fun updateHubInfo(deviceId: String, hubId: String, latestVersion: String): Result<BluetoothBean?> {
        val result = updateHubInfoDataSource.updateHubInfo(hubId, latestVersion)
        // A remote failure keeps its code and message but is rewrapped for the BluetoothBean
        // result type. In that case the local version is never updated.
        if (result is Result.Failure) return Result.Failure(result.code, result.message)
        MyLockerDao.getInstance().updateVersion(deviceId,latestVersion)
        // The lock is found by deviceId, while hubId is used only for the remote call.
        val bean = LockerManager.getInstance().getLockerByDeviceId(deviceId)
        return Result.Success(bean)
    }
}
