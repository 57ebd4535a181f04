package com.pg.smartlocker.data.api.network.request

/** Checks a family member in at a lock. */
class FamilyCheckInRequest(
    val mac: String?,
    val uuid: String?,
    val deviceId: String?,
    val type: Int
) : BaseRequest()
