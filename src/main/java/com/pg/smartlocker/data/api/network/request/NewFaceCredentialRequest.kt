/*
 * Stores an access user's faces (the number the lock holds for the user) as a face credential
 * (crdntl/face/add, or authSpace/addFaceCrdntl in a work space).
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName

data class NewFaceCredentialRequest(
    @field:SerializedName("deviceId")
    val deviceId: String,
    @field:SerializedName("userId")
    val userId: Long,
    @field:SerializedName("faceCount")
    val faceCount: Int
) : BaseApiRequest()
