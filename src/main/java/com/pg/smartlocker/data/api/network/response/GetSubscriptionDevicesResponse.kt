/*
 * Gson model whose "obj" array becomes the nullable device string list.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName

data class GetSubscriptionDevicesResponse(
    @SerializedName("obj")
    val devices:List<String>?
): BaseResponse()
