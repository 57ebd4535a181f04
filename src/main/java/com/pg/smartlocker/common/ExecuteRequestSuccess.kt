/*
 * A success handler for callback sends that resumes a suspended caller with a CmdResult.Success
 * wrapping a CmdResponse built from the Cmd. Its continuation must be assigned before invoke runs.
 */
package com.pg.smartlocker.common

import com.pg.smartlocker.data.bean.CmdResult
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.bean.cmd.CmdResponse
import com.pg.smartlocker.data.ble.cmd.Cmd
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ExecuteRequestSuccess : (Result.Success<Cmd>) -> Unit {
    lateinit var continuation: CancellableContinuation<Any>
    override fun invoke(result: Result.Success<Cmd>) {
        if (continuation.isActive) {
            continuation.resume(CmdResult.Success(CmdResponse.create(result.data)))
        }
    }
}
