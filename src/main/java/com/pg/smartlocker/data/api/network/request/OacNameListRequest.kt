package com.pg.smartlocker.data.api.network.request

/** Asks for the names given to a lock's offline access codes. */
class OacNameListRequest(val deviceId: String?) : BaseRequest()
