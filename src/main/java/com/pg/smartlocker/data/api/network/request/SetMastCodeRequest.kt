package com.pg.smartlocker.data.api.network.request

/** Stores a lock's (or a hub's) new master code. */
class SetMastCodeRequest @JvmOverloads constructor(
    val mc: String?,
    val deviceId: String? = null,
    val type: Int? = null,
    val hubId: String? = null
) : BaseRequest()
