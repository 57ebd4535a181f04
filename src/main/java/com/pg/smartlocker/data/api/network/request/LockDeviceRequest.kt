package com.pg.smartlocker.data.api.network.request

/** A request naming only a lock. */
class LockDeviceRequest(val deviceId: String?) : BaseRequest()
