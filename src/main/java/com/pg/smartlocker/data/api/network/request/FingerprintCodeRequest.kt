package com.pg.smartlocker.data.api.network.request

/** Asks for a lock's fingerprint codes. */
class FingerprintCodeRequest(val deviceId: String?) : BaseRequest()
