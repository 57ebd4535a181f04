package com.pg.smartlocker.data.api.network.request

/** Stores the hostage alarm setting of an access user. */
class HostageAlarmStorageRequest(
    val deviceId: String?,
    val userId: Long,
    val state: String?
) : BaseRequest()
