package com.pg.smartlocker.data.api.network.request

/** Asks for the multi-user authentication settings of a lock. */
class MultiUserAuthenticationRequest(val deviceId: String?) : BaseRequest()
