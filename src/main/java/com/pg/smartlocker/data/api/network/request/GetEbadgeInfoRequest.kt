package com.pg.smartlocker.data.api.network.request

/** Asks for a lock's e-badge settings. */
class GetEbadgeInfoRequest(val deviceId: String?) : BaseRequest()
