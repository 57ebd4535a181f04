/*
 * Writes an access user's passcode to the lock with the add/modify user command
 * (AccessUser115Cmd) and returns what the lock stored for it (user, passcode and admin ids). A
 * reply marked as waiting keeps the call suspended until the lock's final answer; an error reply
 * or a transport failure throws ResponseThrowable with its code and text.
 */
package com.pg.smartlocker.data.source

import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.access.AccessUser115CmdReq
import com.pg.smartlocker.data.bean.cmd.AccessUser115CmdRes
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.AccessUser115Cmd
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object NewAccessPasscodeDataSource {

    private const val EVENT = 315

    /** Activation of a received key: the request comes from the key's ids and time window. */
    suspend fun sendNewAccessPasscode(req: AccessUser115CmdReq): AccessUser115CmdRes = sendAccessUserCmd(req)

    suspend fun sendAccessUserCmd(req: AccessUser115CmdReq): AccessUser115CmdRes =
        suspendCancellableCoroutine { continuation ->
            val cmd = AccessUser115Cmd()
            CmdManager.getInstance().send(req.bluetoothBean, cmd.getData(req), EVENT,
                object : CmdManager.CmdListener {
                    override fun onFailure(exception: CmdException?, from: Int) {
                        if (continuation.isActive) {
                            continuation.resumeWithException(
                                ResponseThrowable(exception?.code.toString(), exception?.info)
                            )
                        }
                    }

                    override fun onSuccess(data: ByteArray?, from: Int, args: CmdArgs?) {
                        cmd.receCmd(data)
                        if (cmd.isWait || !continuation.isActive) return
                        val res = cmd.accessUser115CmdRes
                        if (cmd.isSucess && res != null) {
                            continuation.resume(res)
                        } else {
                            continuation.resumeWithException(
                                ResponseThrowable(cmd.errorCode.toString(), cmd.errorInfo)
                            )
                        }
                    }
                })
        }
}
