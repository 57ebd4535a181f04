/*
 * Checks a password for a device against the server. The device id, password and eBadge flag
 * become a CheckPasswordRequest, with the flag turned into a YesNo value. Its JSON is logged with
 * LogUtils.encryptLog and passed through RequestBody.des3 as the body's data.
 */
package com.pg.smartlocker.data.api.source

import com.quarinor.smartlock.pro.R
import com.pg.common.gson.toJson
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.api.network.api.CheckPasswordApi
import com.pg.smartlocker.data.api.network.bean.RequestBody
import com.pg.smartlocker.data.api.network.request.CheckPasswordRequest
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.bean.YesNo

class CheckPasswordRemoteDataSource(private val checkPasswordApi: CheckPasswordApi) {

    suspend fun checkPassword(deviceId: String, password: String, eBadge: Boolean): Result<Unit> {
        val requestBody = buildCheckPasswordRequest(deviceId, password, eBadge)
        // Any success data from CheckPasswordApi is dropped and replaced by Unit, so callers learn
        // only that the check succeeded, or get the failure's code and message.
        return when (val result = checkPasswordApi.checkPassword(requestBody)) {
            is Result.Success -> Result.Success(Unit)
            is Result.Failure -> Result.Failure(result.code, result.message)
        }
    }

    fun buildCheckPasswordRequest(
        deviceId: String,
        password: String,
        eBadge: Boolean
    ): RequestBody {
        val json = CheckPasswordRequest(
            deviceId = deviceId,
            password = password,
            eBadge = YesNo.fromBoolean(eBadge)
        ).toJson()
        LogUtils.encryptLog(R.string.loogger_api_check_pwd, json)
        return RequestBody(
            data = RequestBody.des3(json)
        )
    }

}
