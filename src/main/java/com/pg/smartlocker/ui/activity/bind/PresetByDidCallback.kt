/*
 * Hands the server's preset lookup for a scanned device id to a suspended caller: the reply when
 * the server accepted the lookup, null when it did not or the request failed. The continuation
 * is resumed once; later events and a cancelled caller are ignored.
 */
package com.pg.smartlocker.ui.activity.bind

import com.pg.smartlocker.data.api.network.response.GetPresetByP2pResponse
import kotlinx.coroutines.CancellableContinuation
import rx.Observer
import kotlin.coroutines.resume

class PresetByDidCallback(
    private val continuation: CancellableContinuation<GetPresetByP2pResponse?>
) : Observer<GetPresetByP2pResponse> {

    override fun onNext(response: GetPresetByP2pResponse) {
        resume(if (response.isSucess) response else null)
    }

    override fun onError(e: Throwable) {
        resume(null)
    }

    override fun onCompleted() {
        resume(null)
    }

    private fun resume(value: GetPresetByP2pResponse?) {
        if (continuation.isActive) {
            continuation.resume(value)
        }
    }
}
