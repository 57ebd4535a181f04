package com.pg.smartlocker.data.api.network.request

/** Uploads the names of a lock's sensors. */
class UploadSensorRequest(
    val deviceId: String?,
    val usrarr: List<UserAccount>?
) : BaseRequest() {
    override fun toString(): String = getJsonString()
}
