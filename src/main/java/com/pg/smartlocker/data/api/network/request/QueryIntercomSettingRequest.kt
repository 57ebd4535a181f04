/*
 * Holds the device id and setting types to query for intercom settings; the companion extension
 * builds the request body through the inherited createRequestBody.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName
import com.quarinor.smartlock.pro.R

data class QueryIntercomSettingRequest(
    @field:SerializedName("deviceId")
    val deviceId: String,
    @field:SerializedName("types")
    val types: List<Type>
) : BaseApiRequest() {
    companion object {
        fun QueryIntercomSettingRequest.toRequestBody() = createRequestBody()
    }

    /**
     * Gson serializes each constant by its SerializedName string, which matches value, so keep the
     * two identical.
     */
    enum class Type(val value: String) {
        @SerializedName("INTERCOM_FENCE")
        FENCE("INTERCOM_FENCE"),

        @SerializedName("INTERCOM_SWICH")
        SWITCH("INTERCOM_SWICH"),

        @SerializedName("INTERCOM_NO_DISTURBING")
        DO_NOT_DISTURB("INTERCOM_NO_DISTURBING")
    }

    override val logId: Int
        get() = R.string.logger_api_query_intercom_setting
}
