/*
 * Asks the server to set a mast code for a device. buildSetMastCodeRequest fills a
 * SetMastCodeRequest with only the device id and a fixed 1, leaving its first and last arguments
 * null, then logs the JSON and passes it through RequestBody.des3. setMastCode sends that body and
 * returns the API's success data unchanged, or the failure's code and message.
 */
package com.pg.smartlocker.data.api.source

import com.quarinor.smartlock.pro.R
import com.pg.common.gson.toJson
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.api.network.api.ConfiguratorMastCodeApi
import com.pg.smartlocker.data.api.network.bean.RequestBody
import com.pg.smartlocker.data.api.network.request.SetMastCodeRequest
import com.pg.smartlocker.data.bean.Result

class ConfiguratorMastCodeDataSource(private val configuratorMastCodeApi: ConfiguratorMastCodeApi) {
    fun buildSetMastCodeRequest(deviceId: String): RequestBody {
        val json: String = SetMastCodeRequest(
            null,
            deviceId,
            1,
            null
        ).toJson()
        LogUtils.encryptLog(R.string.loogger_api_set_mast_code, json)
        return RequestBody(
            data = RequestBody.des3(json)
        )
    }

    suspend fun setMastCode(deviceId: String): Result<*> {
        val requestBody = buildSetMastCodeRequest(deviceId)
        return when (val result = configuratorMastCodeApi.setMastCode(requestBody)) {
            is Result.Success -> Result.Success(result.data)
            is Result.Failure -> Result.Failure(result.code, result.message)
        }
    }
}
