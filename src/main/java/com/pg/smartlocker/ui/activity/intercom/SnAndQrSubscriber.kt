/*
 * Turns the callbacks of the serial-number and QR request into one resume of a suspended
 * coroutine, with null on error. A successful response with a device id is saved through
 * ScanUnlockUtil before the caller resumes.
 */
package com.pg.smartlocker.ui.activity.intercom

import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.response.GetSnAndQrResponse
import com.pg.smartlocker.utils.ScanUnlockUtil
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class SnAndQrSubscriber(private val continuation: CancellableContinuation<GetSnAndQrResponse?>) :
    BaseSubscriber<GetSnAndQrResponse>() {
    override fun onError(e: Throwable) {
        super.onError(e)
        // The isActive check skips a cancelled or already resumed continuation; resuming one twice
        // would throw.
        if (continuation.isActive) {
            continuation.resume(null)
        }
    }

    override fun onNext(response: GetSnAndQrResponse) {
        super.onNext(response)
        val deviceId = response.deviceId
        if (response.isSucess && !deviceId.isNullOrEmpty()) {
            ScanUnlockUtil.saveSnAndQr(deviceId, response.serialNumber, response.qrCode)
        }
        if (continuation.isActive) {
            continuation.resume(response)
        }
    }
}
