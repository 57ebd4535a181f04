/*
 * The failure counterpart copies the code and message into a CmdResult.Failure and resumes the
 * continuation, which must be set first; it does nothing once the continuation is inactive.
 */
package com.pg.smartlocker.common

import com.pg.smartlocker.data.bean.CmdResult
import com.pg.smartlocker.data.bean.Result
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ExecuteRequestFailure : (Result.Failure) -> Unit {
    lateinit var continuation: CancellableContinuation<Any>

    override fun invoke(failure: Result.Failure) {
        if (continuation.isActive) {
            continuation.resume(CmdResult.Failure(code = failure.code, message = failure.message))
        }
    }
}
