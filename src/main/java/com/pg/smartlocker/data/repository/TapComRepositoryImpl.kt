/*
 * Implements the TapCom repository on top of a remote TapCom data source and, when creating users,
 * a lock reached over Bluetooth. Each data-source Result goes through mapResult or a when block,
 * so successes become domain objects and failures pass through unchanged. Saving and adding
 * rebuild their results from the request plus the TapCom code and credential id the server
 * returns. addUserTapCom runs in a fixed order: an optional lock command that assigns a password
 * id, a temporary key that is encrypted into the request, the server call, and then attaching the
 * returned TapCom to the user.
 */
package com.pg.smartlocker.data.repository

import com.pg.common.DES3Utils
import com.pg.smartlocker.controller.key.KeyFactory
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.AccessUser115CmdReq
import com.pg.smartlocker.data.api.network.request.TapComDataAdditionRequest
import com.pg.smartlocker.data.api.network.request.TapComDataSaveRequest
import com.pg.smartlocker.data.api.network.request.TapComUpdateRequest
import com.pg.smartlocker.data.api.source.TapComDataSource
import com.pg.smartlocker.data.bean.AccessProfileInfo
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.bean.UserTapCom
import com.pg.smartlocker.data.mappers.toDeviceMediumList
import com.pg.smartlocker.data.mappers.toDeviceMediumRelation
import com.pg.smartlocker.data.mappers.toMediumTapComList
import com.pg.smartlocker.data.mappers.toTapComSave
import com.pg.smartlocker.data.mappers.toUserTapComAddition
import com.pg.smartlocker.data.source.LockStateDataSource
import com.pg.smartlocker.data.source.NewAccessPasscodeDataSource
import com.pg.smartlocker.domain.bean.tapcom.DeviceMediumList
import com.pg.smartlocker.domain.bean.tapcom.DeviceMediumRelation
import com.pg.smartlocker.domain.bean.tapcom.MediumTapCom
import com.pg.smartlocker.domain.repositories.TapComRepository
import com.pg.smartlocker.utils.extensions.mapResult

class TapComRepositoryImpl(
    private val tapComDataSource: TapComDataSource,
    private val lockStateDataSource: LockStateDataSource
) : TapComRepository {

    override suspend fun saveTapCom(tapComDataSaveRequest: TapComDataSaveRequest): Result<MediumTapCom> {
        // mapResult turns the raw save response into the save bean. The when below then builds the
        // MediumTapCom mostly from the caller's request, taking only the code and the medium id
        // from the server.
        return mapResult(tapComDataSource.saveTapCom(tapComDataSaveRequest)) {
            it.toTapComSave()
        }.run {
            when (this) {
                is Result.Success -> Result.Success(
                    MediumTapCom(
                        code = data.tapComCode.toString(),
                        imageUrl = tapComDataSaveRequest.imagePath,
                        deviceId = tapComDataSaveRequest.deviceId,
                        endTime = tapComDataSaveRequest.endTime,
                        firstName = tapComDataSaveRequest.firstName,
                        lastName = tapComDataSaveRequest.lastName,
                        mediumId = data.crdntlId.toLongOrNull() ?: 0,
                        pid = tapComDataSaveRequest.pid,
                        startTime = tapComDataSaveRequest.startTime,
                        weekData = tapComDataSaveRequest.weekData,
                        message = tapComDataSaveRequest.message,
                        subAdmin = tapComDataSaveRequest.subAdmin == "Y",
                        oneTime = tapComDataSaveRequest.oneTime
                    )
                )

                is Result.Failure -> this
            }
        }
    }

    /**
     * Has no logic of its own and gives the same result as calling saveTapCom directly.
     */
    override suspend fun saveTapComData(tapComDataSaveRequest: TapComDataSaveRequest): Result<MediumTapCom> =
        saveTapCom(tapComDataSaveRequest)

    /** The lock's TapCom entries that belong to the access user (same password id). */
    override suspend fun fetchTapComData(accessUser: AccessUser): Result<List<MediumTapCom>> =
        mapResult(fetchTapComList(accessUser.bluetooth)) { list -> list.filter { it.pid == accessUser.pwdId.toLong() } }

    override suspend fun addUserTapCom(accessUser: AccessUser): Result<AccessUser> {
        // The fields set below, pwdId, adminUserId and userTapCom, are written to this copy, and
        // the copy is what a success returns.
        val updatedAccessUser = accessUser.copy()
        try {
            // The lock is connected to and sent the 115 command only for locks that require it.
            // Otherwise the user's existing pwdId and adminUserId are kept. Any exception here
            // ends the call before the server is contacted.
            if (updatedAccessUser.bluetooth.isRequireCommandForUserCreation) {
                lockStateDataSource.connect(updatedAccessUser.bluetooth)

                val newAccessPasscodeData = AccessUser115CmdReq.fromAccessUser(updatedAccessUser)
                val accessUser115CmdRes =
                    NewAccessPasscodeDataSource.sendAccessUserCmd(newAccessPasscodeData)
                updatedAccessUser.pwdId = accessUser115CmdRes.pwdId.toInt()
                updatedAccessUser.adminUserId = accessUser115CmdRes.adminUserId
            }
        } catch (re: ResponseThrowable) {
            // A response code that is not numeric falls back to 20001.
            return Result.Failure(re.code.toIntOrNull() ?: 20001, re.msg)
        } catch (t: Throwable) {
            return Result.Failure(20001, t.message)
        }

        // The temporary key must be built after the lock step so that it sees the updated pwdId.
        // Its JSON is encrypted with DES3Utils.encryptShare and sent as tapComTp.
        val keyOperation = KeyFactory.createTempKey(updatedAccessUser, 1)
        val request = TapComDataAdditionRequest.create(
            deviceId = updatedAccessUser.userId.toString(),
            userAcuId = updatedAccessUser.uuid2,
            tapComTp = DES3Utils.encryptShare(keyOperation.jsonString),
            message = updatedAccessUser.remark,
            oneTime = if (isTimeLimited(updatedAccessUser)) 1 else null
        )
        return mapResult(tapComDataSource.addUserTapCom(request)) {
            it.toUserTapComAddition()
        }.run {
            when (this) {
                is Result.Success -> {
                    // The server's code and credential id are attached to the user only on
                    // success. A failed call leaves userTapCom unset and returns the failure.
                    updatedAccessUser.userTapCom = UserTapCom(
                        code = data.tapComCode.toString(),
                        deviceId = updatedAccessUser.uuid2,
                        userId = updatedAccessUser.userId,
                        mediumId = data.crdntlId
                    )
                    Result.Success(updatedAccessUser)
                }

                is Result.Failure -> this

            }
        }
    }

    override suspend fun fetchTapComList(bluetoothBean: BluetoothBean): Result<List<MediumTapCom>> {
        // A response whose list is null maps to an empty list, so the caller cannot tell this
        // apart from a lock with no entries.
        return mapResult(tapComDataSource.fetchTapComList(bluetoothBean)) { response ->
            response.list?.toMediumTapComList() ?: emptyList()
        }
    }

    override suspend fun getTapComDetails(deviceId: String, mediumId: Long, tapcomToken: String): Result<*> {
        // The fetched details are not used; a failure is always reported.
        return when (val result = tapComDataSource.fetchTapComDetails(tapcomToken)) {
            is Result.Success -> {
                result.data
                Result.Failure(20015, "getTapComDetails requires DB layer (next iter)")
            }
            is Result.Failure -> result
        }
    }

    override suspend fun deleteTapCom(
        deviceId: String,
        crdntlId: Long
    ): Result<Unit> {
        return mapResult(tapComDataSource.deleteTapCom(deviceId, crdntlId)) { }
    }

    override suspend fun updateTapCom(
        mediumTapCom: MediumTapCom,
        accessProfileInfo: AccessProfileInfo
    ): Result<Unit> {
        // A null or empty token selects the standard update request. Any other token goes through
        // updateSeamTapCom.
        return if (mediumTapCom.token.isNullOrEmpty()) {
            val updateRequest = TapComUpdateRequest.create(
                mediumTapCom, accessProfileInfo
            )
            when (val updateResult = tapComDataSource.updateTapCom(updateRequest)) {
                is Result.Success -> Result.Success(Unit)
                is Result.Failure -> updateResult
            }
        } else {
            // Mediums with a token are updated directly
            when (val seamResult = tapComDataSource.updateSeamTapCom(mediumTapCom, accessProfileInfo)) {
                is Result.Failure -> seamResult
                else -> Result.Success(Unit)
            }
        }
    }

    override suspend fun fetchDeviceMediumList(deviceId: String): Result<DeviceMediumList> {
        return mapResult(tapComDataSource.fetchDeviceMediumList(deviceId)) { response ->
            response.toDeviceMediumList()
        }
    }

    override suspend fun checkTapComSubscription(
        deviceId: String
    ): Boolean {
        // Asks about a single device and reduces the answer to a Boolean. A failed request gives
        // false, just as an unsubscribed device does.
        return when (val result =
            tapComDataSource.getSubscriptionDevices(listOf(deviceId))) {
            is Result.Success -> {
                result.data.contains(deviceId)
            }

            is Result.Failure -> false
        }
    }

    override suspend fun fetchDeviceMediumRelations(token: String): Result<List<DeviceMediumRelation>> {
        // Uses the same details call as getTapComDetails but maps mpInfo into relations. A null
        // mpInfo gives an empty list.
        return mapResult(tapComDataSource.fetchTapComDetails(token)) { response ->
            response.mpInfo?.map {
                it.toDeviceMediumRelation()
            } ?: emptyList()
        }
    }

    fun isTimeLimited(updatedAccessUser: AccessUser): Boolean {
        // A null accessTime gives false.
        return updatedAccessUser.accessTime?.isSingleUse() == true
    }
}
