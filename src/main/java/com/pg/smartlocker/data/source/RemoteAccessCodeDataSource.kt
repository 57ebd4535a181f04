/*
 * The BLE token of a lock for a new access user: the server issues it (gentptoken, the work-space
 * path in work-space mode) for the lock's key with the user's id, type and window, the account's
 * own shared-key request. A refusal or an unreachable server gives Result.Failure, so no user is registered for a
 * lock the account cannot share.
 */
package com.pg.smartlocker.data.source

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.pg.common.DES3Utils
import com.pg.smartlocker.controller.key.KeyFactory
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.api.NetworkManager
import com.pg.smartlocker.data.api.network.bean.RequestBody
import com.pg.smartlocker.data.api.network.request.GenerateTokenRequest
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.bean.TokenType
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.utils.WorkSpaceUtil

class RemoteAccessCodeDataSource {
    /** The key carries the user's type and window as the owner set them: an invited admin's lock takes them on accepting. */
    suspend fun fetchBleToken(accessUser: AccessUser): Result<String> {
        val bluetoothBean = accessUser.bluetooth
        val userId = accessUser.userId
        val key = KeyFactory.buildTempKey(bluetoothBean, null)
        val keyJson = JsonParser.parseString(key.jsonString).asJsonObject.apply {
            addProperty("userId", userId)
            addProperty("enc", KeyFactory.encOf(bluetoothBean.uuid, userId))
            addProperty("userType", accessUser.userType.value)
            addProperty("bt", accessUser.accessTime?.startTime ?: 0L)
            addProperty("et", accessUser.accessTime?.endTime ?: 0L)
            addProperty("re", accessUser.remark ?: "")
            // An admin holds the lock as a long-term key (the host screen, as MainActivity picks it).
            addProperty("longTerm", accessUser.isAdmin)
        }
        val request = GenerateTokenRequest(
            LockerConfig.getUserEmail(),
            DES3Utils.encryptShare(keyJson.toString()),
            bluetoothBean.uuid,
            TokenType.VISITOR,
            extendTp = DES3Utils.encryptShare(key.extendTempKey.getJsonString())
        )
        val body = RequestBody(data = RequestBody.des3(Gson().toJson(request)))
        val result = NetworkManager.request {
            if (WorkSpaceUtil.isWorkSpaceMode()) generateAuthSpaceToken(body) else generateToken(body)
        }
        return when (result) {
            is Result.Success -> result.data.token?.takeIf { it.isNotEmpty() }?.let { Result.Success(it) }
                ?: Result.Failure(NO_TOKEN, "no BLE token for lock ${bluetoothBean.uuid} (user $userId)")
            is Result.Failure -> Result.Failure(result.code, result.message)
        }
    }

    companion object {
        /** The server's code for a missing or invalid token (BaseResponseBean.isTokenExpired). */
        const val NO_TOKEN = 407
    }
}
