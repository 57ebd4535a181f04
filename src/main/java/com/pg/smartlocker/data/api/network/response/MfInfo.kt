/*
 * Gson bean for an mf info payload; every field is nullable and defaults to null, so callers must
 * handle missing values.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName

data class MfInfo(
    @SerializedName("duId")
    val duId: Long? = null,
    @SerializedName("duType")
    val duType: String? = null,
    @SerializedName("firstName")
    val firstName: String? = null,
    @SerializedName("lastName")
    val lastName: String? = null,
)
