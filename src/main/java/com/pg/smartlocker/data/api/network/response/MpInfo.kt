/*
 * Gson bean for an mp info payload with ids, duType, password and token; every field is nullable
 * and defaults to null, so each needs null checks.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName

data class MpInfo(
    @SerializedName("duId")
    val duId: Long? = null,
    @SerializedName("mediumId")
    val mediumId: Long? = null,
    @SerializedName("pwdId")
    val pwdId: Long? = null,
    @SerializedName("duType")
    val duType: String? = null,
    @SerializedName("password")
    val password: String? = null,
    @SerializedName("token")
    val token: String? = null,
)
