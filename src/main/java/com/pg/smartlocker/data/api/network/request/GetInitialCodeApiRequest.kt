/*
 * Describes a request for an initial code. It names the lock by P2P device id, BLE name and serial
 * number, the caller by account and token, and gives the code's type and purpose.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.api.network.bean.RequestBody

data class GetInitialCodeApiRequest(
    @SerializedName("p2pDid")
    val p2pDid: String,
    @SerializedName("bleName")
    val bleName: String,
    @SerializedName("sn")
    val sn: String,
    @SerializedName("acct")
    val account: String,
    @SerializedName("token")
    val token: String,
    @SerializedName("codeType")
    val type: String,
    @SerializedName("codePurpose")
    val purpose: String,
):BaseApiRequest() {
    /**
     * Returns the string resource id that names this call in logs.
     */
    override val logId: Int get() = R.string.logger_api_get_initial_code
    companion object {
        /**
         * Turns the request into a RequestBody by calling createRequestBody on it.
         */
        fun GetInitialCodeApiRequest.toRequestBody(): RequestBody = createRequestBody()
    }
}
