package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName
import com.pg.quarinor.key.KeyManager
import com.pg.smartlocker.controller.key.KeyFactory
import com.pg.smartlocker.data.api.network.BaseResponseBean
import com.pg.smartlocker.data.bean.TempKey

/**
 * Reply of a guest e-key refresh (ekey/refresh): the guest's current key text (tempPwd, encoded as
 * in TempListResponse) and the name the host gave it (newName); tempKey is that key decoded, null
 * when there is none.
 */
class RefreshGuestDataResponse(
    @SerializedName("tempPwd") val tempPwd: String? = null,
    @SerializedName("newName") val newName: String? = null
) : BaseResponseBean() {
    val tempKey: TempKey?
        get() = tempPwd?.let { KeyManager.getInstance().decodeString(it) }?.let { KeyFactory.parseTempKey(it) }
}
