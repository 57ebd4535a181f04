/*
 * Applies to the server for the code a new fingerprint of a lock without a screen is enrolled
 * under (PGNetManager.getFpCode). A reply that is not a success ends the Observable with a
 * ResponseThrowable carrying its code and text.
 */
package com.pg.smartlocker.domain.usecases

import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.ApplyingFingerprintCodeResponse
import rx.Observable

class ApplyingFingerprintCodeUseCase {
    fun execute(deviceId: String): Observable<ApplyingFingerprintCodeResponse> =
        PGNetManager.getInstance().getFpCode(deviceId).flatMap { response ->
            if (response.isSucess) Observable.just(response)
            else Observable.error<ApplyingFingerprintCodeResponse>(ResponseThrowable(response.cod ?: "", response.errorInfo))
        }
}
