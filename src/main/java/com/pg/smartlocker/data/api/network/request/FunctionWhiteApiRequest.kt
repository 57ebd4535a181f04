/*
 * Builds the Gson body for a whitelist query made of a target id, a target type and a scene. The
 * companion factories always use the TAPCOM scene and pick the DEVICE or USER type, so callers
 * pass only the id.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName
import com.quarinor.smartlock.pro.R

data class FunctionWhiteApiRequest(
    @SerializedName("targetId")
    val targetId: String,
    @SerializedName("targetType")
    val targetType: String,
    @SerializedName("scene")
    val scene: String
) : BaseApiRequest() {

    companion object {
        private const val SCENE_TAP_COM = "TAPCOM"
        private const val DEVICE = "DEVICE"
        private const val USER = "USER"
        fun createDeviceTapComRequestBody(deviceId: String) = FunctionWhiteApiRequest(deviceId, DEVICE, SCENE_TAP_COM)
        fun createUserTapComRequestBody(account: String) = FunctionWhiteApiRequest(account, USER, SCENE_TAP_COM)
    }

    /**
     * Returns the string resource id that names this call in logs.
     */
    override val logId: Int get() = R.string.loogger_api_function_white_list
}
