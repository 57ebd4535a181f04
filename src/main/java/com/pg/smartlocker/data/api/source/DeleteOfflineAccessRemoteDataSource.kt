/*
 * Asks the server to delete offline access for one device. The device id goes into a
 * DeleteOfflineAccessRequest, whose JSON is logged under the loogger_api_oac_cfg_save string
 * resource and passed through RequestBody.des3 to form the body. deleteOfflineAccess sends it via
 * deleteOAC and reduces a success to Unit, keeping only the code and message on failure.
 */
package com.pg.smartlocker.data.api.source

import com.quarinor.smartlock.pro.R
import com.pg.common.gson.toJson
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.api.network.api.DeleteOfflineAccessApi
import com.pg.smartlocker.data.api.network.bean.RequestBody
import com.pg.smartlocker.data.api.network.request.DeleteOfflineAccessRequest
import com.pg.smartlocker.data.bean.Result

class DeleteOfflineAccessRemoteDataSource(private val deleteOfflineAccessApi: DeleteOfflineAccessApi) {
    fun buildDeleteOfflineAccessRequest(deviceId: String): RequestBody {
        val json = DeleteOfflineAccessRequest(deviceId).toJson()
        LogUtils.encryptLog(R.string.loogger_api_oac_cfg_save, json)
        return RequestBody(
            data = RequestBody.des3(json)
        )
    }

    suspend fun deleteOfflineAccess(deviceId: String): Result<Unit> {
        val requestBody = buildDeleteOfflineAccessRequest(deviceId)
        return when (val result = deleteOfflineAccessApi.deleteOAC(requestBody)) {
            is Result.Success -> Result.Success(Unit)
            is Result.Failure -> Result.Failure(result.code, result.message)
        }
    }
}
