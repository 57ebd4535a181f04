package com.pg.smartlocker.data.api.network.request

/** Deletes a passcode or a fingerprint credential. */
class DeletePasscodeOrSensorRequest(
    val deviceId: String?,
    val crdntlType: CrdntlType?,
    val id: Long
) : BaseRequest() {
    /** Kind of credential to delete. */
    enum class CrdntlType {
        PASSWORD, FINGERPRINT, RFID
    }
}
