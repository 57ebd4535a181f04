/*
 * Describes a request that turns one intercom setting ON or OFF for a device. It can also carry
 * optional location strings, which default to null. The companion's extension function hands the
 * request to the inherited createRequestBody, so callers need the companion member in scope to use
 * it.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.api.network.bean.RequestBody

data class UpdateIntercomSettingRequest(
    val deviceId: String,
    val value: Value,
    val type: Type,
    val longitude: String? = null,
    val latitude: String? = null,
    val preciseLocalization: String? = null
) : BaseApiRequest() {
    companion object {
        fun UpdateIntercomSettingRequest.toRequestBody(): RequestBody = createRequestBody()
    }

    override val logId: Int
        get() = R.string.logger_api_update_intercom_setting

    enum class Value(val value: String) {
        @SerializedName("ON")
        ON("ON"),

        @SerializedName("OFF")
        OFF("OFF")
    }

    /**
     * Each constant's SerializedName matches its value string, so Gson writes FENCE as
     * INTERCOM_FENCE rather than as the constant name.
     */
    enum class Type(val value: String) {
        @SerializedName("INTERCOM_FENCE")
        FENCE("INTERCOM_FENCE"),

        @SerializedName("INTERCOM_SWICH")
        SWITCH("INTERCOM_SWICH"),

        @SerializedName("INTERCOM_NO_DISTURBING")
        DO_NOT_DISTURB("INTERCOM_NO_DISTURBING")
    }
}
