/*
 * Describes a created short link and extends BaseResponseBean; the JSON keys shortUrl and
 * originalUrl fill shortLink and longLink.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.api.network.BaseResponseBean

/**
 * The JSON key expiresAt fills updatedAt, the only optional field.
 */
data class ShortLinkResponse(
    @SerializedName("id")
    val id: Long,
    @SerializedName("code")
    val code: String,
    @SerializedName("shortUrl")
    val shortLink: String,
    @SerializedName("originalUrl")
    val longLink: String,
    @SerializedName("createdAt")
    val createdAt: String,
    @SerializedName("expiresAt")
    val updatedAt: String? = null
) : BaseResponseBean()
