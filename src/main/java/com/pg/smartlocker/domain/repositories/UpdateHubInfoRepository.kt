/*
 * Contract of UpdateHubInfoRepository; UpdateHubInfoRepositoryImpl implements it.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result

interface UpdateHubInfoRepository {
    /**
     * The Result holds a BluetoothBean that may be null, so a success does not guarantee an
     * updated lock object.
     */
    suspend fun updateHubInfo(deviceId: String, hubId: String, latestVersion: String): Result<BluetoothBean?>
}
