/*
 * Payload of a Seam device update, holding only the nullable JSON ok flag.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName

data class UpdateSeamDeviceData(
    @SerializedName("ok")
    val ok: Boolean? = null
)
