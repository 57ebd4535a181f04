package com.pg.smartlocker.data.api.network.request

/** Asks for a lock's initial code. */
class GetInitialCodeRequest(val deviceId: String?) : BaseRequest()
