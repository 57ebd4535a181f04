package com.pg.smartlocker.data.api.network.request

/** Uploads a lock's fingerprint codes. */
class UploadFingerprintCodeRequest(
    val deviceId: String?,
    val fpCodes: List<String>?
) : BaseRequest()
