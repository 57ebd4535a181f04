package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.api.network.bean.RequestUserType

/** A user of a lock's organisation. */
class UserResponse(
    @SerializedName("userAcuId") val userId: Long = 0,
    @SerializedName("adminAcuId") val adminUserId: Long = 0,
    @SerializedName("type") val accessUserType: RequestUserType? = null,
    @SerializedName("name") val name: String = "",
    @SerializedName("email") val email: String? = null,
    @SerializedName("imageUrl") val imageUrl: String? = null,
    @SerializedName("depId") val departmentId: Long? = null,
    @SerializedName("depName") val departmentName: String? = null,
    @SerializedName("positionId") val positionId: Long? = null,
    @SerializedName("positionName") val positionName: String? = null
)
