/*
 * Describes one access medium for a device user, as Gson reads it from JSON; every field defaults
 * to null, so missing keys leave that field null.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName

data class DeviceMediumItem(
    @SerializedName("duId") val duId: Long? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("pwdId") val pwdId: Long? = null,
    @SerializedName("password") val password: String? = null,
    @SerializedName("fpId") val fpId: String? = null,
    @SerializedName("fpCode1") val fpCode1: Long? = null,
    @SerializedName("fpCode2") val fpCode2: Long? = null,
    @SerializedName("token") val token: String? = null
)
