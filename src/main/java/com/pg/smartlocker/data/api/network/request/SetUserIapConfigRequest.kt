package com.pg.smartlocker.data.api.network.request

/** Sets one intercom setting (type) of a lock to ON or OFF. */
class SetUserIapConfigRequest(
    val deviceId: String?,
    val value: String?,
    val type: String?,
    val uniqueId: String?,
    val fenceValue: String?,
    val fenceExtra: String?
) : BaseRequest()
