/*
 * Account defaults to the stored user email, read when the object is built; @JvmOverloads gives
 * Java callers a deviceId-only constructor.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.config.LockerConfig

data class HubCacheStatusRequest @JvmOverloads constructor(
    @SerializedName("acct")
    val account: String = LockerConfig.getUserEmail(),

    @SerializedName("dv")
    val deviceId: String

) : BaseRequest()
