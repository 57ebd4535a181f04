/*
 * Response to deleting a user brand, with an optional trace id and an untyped data payload that
 * Gson fills with plain maps, lists, strings, numbers or booleans.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.api.network.BaseResponseBean

data class DeleteSeamUserBrandResponse(
    @SerializedName("traceId") val traceId: String? = null,
    @SerializedName("data") val data: Any? = null

) : BaseResponseBean()
