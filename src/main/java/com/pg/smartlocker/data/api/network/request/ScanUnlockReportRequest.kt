/*
 * Builds an encrypted body for a scan unlock report: the request is serialized to JSON, logged
 * through LogUtils.encryptLog, then passed through RequestBody.des3 into a RequestBody. Callers go
 * through the companion's createRequestBody, since the instance method is private.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName
import com.quarinor.smartlock.pro.R
import com.pg.common.gson.toJson
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.api.network.bean.RequestBody

data class ScanUnlockReportRequest(
    @SerializedName("deviceId")
    val deviceId: String
) {
    private fun createRequestBody(): RequestBody {
        LogUtils.encryptLog(
            R.string.loogger_api_scan_unlock_report,
            toJson()
        )
        return RequestBody(data = RequestBody.des3(toJson()))
    }

    companion object {
        fun create(deviceId: String) = ScanUnlockReportRequest(
            deviceId = deviceId
        )

        fun createRequestBody(deviceId: String) = create(deviceId).createRequestBody()
    }
}
