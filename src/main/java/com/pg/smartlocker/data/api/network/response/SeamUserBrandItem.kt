/*
 * Holds one brand account record parsed by Gson, with every field nullable so that absent JSON
 * keys leave nulls. Callers turn it into a SeamAccountInfo through toSeamAccountInfo, which fills
 * in defaults.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.bean.SeamAccountInfo

/**
 * Data class representing a Seam user brand item
 */
data class SeamUserBrandItem(
    @SerializedName("id")
    val id: Long? = null,

    @SerializedName("connectedAccountId")
    val connectedAccountId: String? = null,

    @SerializedName("userName")
    val userName: String? = null,

    @SerializedName("email")
    val email: String? = null,

    @SerializedName("phone")
    val phone: String? = null,

    @SerializedName("imageUrl")
    val imageUrl: String? = null,

    @SerializedName("brandName")
    val brandName: String? = null,

    @SerializedName("userId")
    val userId: Long? = null,

    @SerializedName("firmsId")
    val firmsId: Long? = null,

    @SerializedName("createDate")
    val createDate: String? = null
) {

    // Missing values become 0 or an empty string.
    fun toSeamAccountInfo(): SeamAccountInfo {
        // Arguments are passed by position, so their order must match SeamAccountInfo's
        // constructor; for example, a record with only brandName set yields id 0, an empty
        // connectedAccountId and userId 0.
        return SeamAccountInfo(
            id ?: 0L,
            connectedAccountId ?: "",
            userName ?: "",
            email ?: "",
            phone ?: "",
            imageUrl ?: "",
            brandName ?: "",
            userId ?: 0L,
            firmsId ?: 0L,
            createDate ?: ""
        )
    }
}
