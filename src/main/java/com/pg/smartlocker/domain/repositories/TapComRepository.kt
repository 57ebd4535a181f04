/*
 * Declares saving TapCom data from a save request and fetching TapCom data for an access user,
 * and the other TapCom calls TapComRepositoryImpl serves (list, details, delete, update, media).
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.api.network.request.TapComDataSaveRequest
import com.pg.smartlocker.data.bean.AccessProfileInfo
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.domain.bean.tapcom.DeviceMediumList
import com.pg.smartlocker.domain.bean.tapcom.DeviceMediumRelation
import com.pg.smartlocker.domain.bean.tapcom.MediumTapCom

interface TapComRepository {
    suspend fun saveTapComData(tapComDataSaveRequest: TapComDataSaveRequest): Any

    suspend fun fetchTapComData(accessUser: AccessUser): Any

    suspend fun saveTapCom(tapComDataSaveRequest: TapComDataSaveRequest): Result<MediumTapCom>

    suspend fun addUserTapCom(accessUser: AccessUser): Result<AccessUser>

    suspend fun fetchTapComList(bluetoothBean: BluetoothBean): Result<List<MediumTapCom>>

    suspend fun getTapComDetails(deviceId: String, mediumId: Long, tapcomToken: String): Result<*>

    suspend fun deleteTapCom(deviceId: String, crdntlId: Long): Result<Unit>

    suspend fun updateTapCom(mediumTapCom: MediumTapCom, accessProfileInfo: AccessProfileInfo): Result<Unit>

    suspend fun fetchDeviceMediumList(deviceId: String): Result<DeviceMediumList>

    suspend fun checkTapComSubscription(deviceId: String): Boolean

    suspend fun fetchDeviceMediumRelations(token: String): Result<List<DeviceMediumRelation>>
}
