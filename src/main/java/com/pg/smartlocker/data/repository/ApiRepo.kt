/*
 * Wraps the smart lock's server calls so callers can suspend on them from any coroutine, with each
 * call moved onto the IO dispatcher. The code-sending and initial-code methods hand their
 * arguments straight to request functions. The intercom methods follow a fixed order: build a
 * request object, turn it into a request body, log its JSON, send it through NetworkManager, and
 * return the outcome as a Result.
 */
package com.pg.smartlocker.data.repository

import com.pg.common.gson.toJson
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.api.NetworkManager
import com.pg.smartlocker.data.api.network.request.AddInitialCodeApiRequest
import com.pg.smartlocker.data.api.network.request.CheckInitialCodeApiRequest
import com.pg.smartlocker.data.api.network.request.GetInitialCodeApiRequest
import com.pg.smartlocker.data.api.network.request.GetInitialCodeApiRequest.Companion.toRequestBody
import com.pg.smartlocker.data.api.network.request.SendCodeRequest
import com.pg.smartlocker.data.api.network.request.SendCodeRequest.Companion.toRequestBody
import com.pg.smartlocker.data.api.network.request.QueryIntercomSettingRequest
import com.pg.smartlocker.data.api.network.request.QueryIntercomSettingRequest.Companion.toRequestBody
import com.pg.smartlocker.data.api.network.request.UpdateIntercomSettingRequest
import com.pg.smartlocker.data.api.network.request.UpdateIntercomSettingRequest.Companion.toRequestBody
import com.pg.smartlocker.data.api.network.response.BaseResponse
import com.pg.smartlocker.data.api.network.response.QueryIntercomSettingResponse
import com.pg.smartlocker.data.bean.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ApiRepo {
    /**
     * The nullable token and phone are passed on unchanged. Null handling is left to
     * sendCodeRequest.
     */
    suspend fun sendCode(
        email: String,
        type: String,
        token: String?,
        purpose: String,
        phone: String?
    ) = withContext(Dispatchers.IO) {
        sendCodeRequest(email, type, token, purpose, phone)
    }
    suspend fun addInitialCode(deviceId: String, initialCode: String, bleName: String) =
        withContext(Dispatchers.IO) {
            addInitialCodeRequest(deviceId, initialCode, bleName)
        }

    suspend fun getInitialCode(
        p2pDid: String,
        bleName: String,
        sn: String,
        account: String,
        token: String,
        type: String,
        purpose: String
    ) = withContext(Dispatchers.IO) {
        getInitialCodeRequest(
            p2pDid,
            bleName,
            sn,
            account,
            token,
            type,
            purpose
        )
    }

    suspend fun checkInitialCode(p2pDid: String, bleName: String) =
        withContext(Dispatchers.IO) {
            checkInitialCodeRequest(p2pDid, bleName)
        }

    /**
     * With no types given, the query asks for all three settings: fence, switch and
     * do-not-disturb. Pass a shorter list to fetch only some of them.
     */
    suspend fun queryIntercomSetting(
        deviceId: String,
        types: List<QueryIntercomSettingRequest.Type> = listOf(
            QueryIntercomSettingRequest.Type.FENCE,
            QueryIntercomSettingRequest.Type.SWITCH,
            QueryIntercomSettingRequest.Type.DO_NOT_DISTURB
        )
    ): Result<QueryIntercomSettingResponse> = withContext(Dispatchers.IO) {
        val request = QueryIntercomSettingRequest(
            deviceId,
            types
        )
        val requestBody = request.toRequestBody()
        // This JSON only feeds the debug log. The request is sent as the body built on the line
        // above.
        val json = request.toJson()
        LogUtils.logDebug("queryIntercomSetting:\n$json")
        val result = NetworkManager.request {
            getUserIapConfig(requestBody)
        }
        // The when is the last expression of the withContext block, so its value is the method's
        // result. It rebuilds the Result, keeping the data on success and the code and message on
        // failure.
        when (result) {
            is Result.Success -> Result.Success(result.data)
            is Result.Failure -> Result.Failure(result.code, result.message)
        }
    }

    suspend fun updateIntercomSetting(
        deviceId: String,
        type: UpdateIntercomSettingRequest.Type,
        switch: Boolean
    ): Result<BaseResponse> = withContext(Dispatchers.IO) {
        // The boolean picks the value sent for the given type. For example, switch = false sends
        // OFF.
        val value = if (switch) {
            UpdateIntercomSettingRequest.Value.ON
        } else {
            UpdateIntercomSettingRequest.Value.OFF
        }
        val request = UpdateIntercomSettingRequest(
            deviceId,
            value,
            type
        )
        val requestBody = request.toRequestBody()
        val json = request.toJson()
        LogUtils.logDebug("updateIntercomSetting:\n$json")
        val result = NetworkManager.request {
            changeUserIapConfig(requestBody)
        }
        when (result) {
            is Result.Success -> Result.Success(result.data)
            is Result.Failure -> Result.Failure(result.code, result.message)
        }
    }

    private suspend fun sendCodeRequest(
        email: String,
        type: String,
        token: String?,
        purpose: String,
        phone: String?
    ) = NetworkManager.request {
        sendOnlineCode(SendCodeRequest(email, type, token ?: "", purpose, phone).toRequestBody())
    }

    private suspend fun addInitialCodeRequest(deviceId: String, initialCode: String, bleName: String) =
        NetworkManager.request {
            addInitialCode(AddInitialCodeApiRequest(deviceId, initialCode, bleName).createRequestBody())
        }

    private suspend fun getInitialCodeRequest(
        p2pDid: String,
        bleName: String,
        sn: String,
        account: String,
        token: String,
        type: String,
        purpose: String
    ) = NetworkManager.request {
        getInitialCode(GetInitialCodeApiRequest(p2pDid, bleName, sn, account, token, type, purpose).toRequestBody())
    }

    private suspend fun checkInitialCodeRequest(p2pDid: String, bleName: String) =
        NetworkManager.request {
            checkInitialCode(CheckInitialCodeApiRequest(p2pDid, bleName).createRequestBody())
        }
}
