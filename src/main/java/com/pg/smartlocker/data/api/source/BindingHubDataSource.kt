/*
 * Sends an add-lock request for a hub. The request is serialized to JSON, logged with
 * LogUtils.encryptLog, passed through RequestBody.des3 and wrapped as the data of a RequestBody,
 * which BindingHubApi.bindingHub sends. A success is remapped through toHubBaseResponseBean, and a
 * failure keeps its code and message.
 */
package com.pg.smartlocker.data.api.source

import com.quarinor.smartlock.pro.R
import com.pg.common.gson.toJson
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.api.network.api.BindingHubApi
import com.pg.smartlocker.data.api.network.bean.RequestBody
import com.pg.smartlocker.data.api.network.request.AsyncAddlkReq
import com.pg.smartlocker.data.bean.Result

class BindingHubDataSource(private val bindingHubApi: BindingHubApi) {

    suspend fun asyncAddLock(request: AsyncAddlkReq): Result<*> {
        val requestBody = buildBindingHubRequest(request)
        return when (val result = bindingHubApi.bindingHub(requestBody)) {
            is Result.Success -> Result.Success(result.data.toHubBaseResponseBean())
            is Result.Failure -> Result.Failure(result.code, result.message)
        }
    }

    /**
     * This is public, so a body can be built without sending it, but each call still logs the
     * JSON.
     */
    fun buildBindingHubRequest(request: AsyncAddlkReq): RequestBody {
        val json = request.toJson()
        LogUtils.encryptLog(R.string.loogger_api_asyncaddlk, json)
        return RequestBody(
            data = RequestBody.des3(json)
        )
    }
}
