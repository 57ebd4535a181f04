/*
 * Bridges PGNetManager's RxJava newAccessUser stream into a suspend call: the first event that
 * arrives resumes the coroutine with a Result, and cancelling the coroutine unsubscribes.
 */
package com.pg.smartlocker.data.api.source

import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.NewAccessUserResponse
import com.pg.smartlocker.data.bean.Result
import kotlinx.coroutines.suspendCancellableCoroutine
import rx.Subscriber
import kotlin.coroutines.resume

/** Registers a new access user with the server (PGNetManager.newAccessUser). */
class UserAccessApiDataSource {
    suspend fun createAccessUser(accessUser: AccessUser): Result<NewAccessUserResponse> =
        suspendCancellableCoroutine { continuation ->
            val subscription = PGNetManager.getInstance().newAccessUser(accessUser)
                .subscribe(object : Subscriber<NewAccessUserResponse>() {
                    override fun onNext(response: NewAccessUserResponse) {
                        // A reply counts as success only when isSucess is set; otherwise its
                        // intCode and errorInfo become the Failure.
                        val result = if (response.isSucess) Result.Success(response)
                        else Result.Failure(response.intCode, response.errorInfo)
                        // The isActive guard stops a second resume, since onCompleted follows
                        // onNext and resuming twice would throw.
                        if (continuation.isActive) continuation.resume(result)
                    }

                    override fun onError(e: Throwable) {
                        // Stream errors become a Failure carrying the throwable's message instead
                        // of propagating.
                        if (continuation.isActive) continuation.resume(Result.Failure(message = e.message))
                    }

                    override fun onCompleted() {
                        // Completion without any onNext gives a "no reply" Failure; after a reply,
                        // isActive is false, so this is skipped.
                        if (continuation.isActive) continuation.resume(Result.Failure(message = "no reply"))
                    }
                })
            // Cancelling the coroutine unsubscribes, so a late reply is not delivered.
            continuation.invokeOnCancellation { subscription.unsubscribe() }
        }
}
