/*
 * Deletes one access code from a lock. It builds a delete-passcode packet with AccessUser115Cmd,
 * sends it through CmdManager to the user's lock, and suspends until a reply arrives that is not
 * marked as waiting. Replies are parsed by the same command object, whose isSucess, errorCode and
 * errorInfo decide the outcome.
 */
package com.pg.smartlocker.data.source

import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.ble.BleData
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.AccessUser115Cmd
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object DeleteAccessCodeCmdDataSource {

    /**
     * Returns normally when the lock confirms the deletion. Otherwise it throws ResponseThrowable.
     * If a transport failure arrives with a null exception, the code becomes the string "null".
     */
    suspend fun deleteAccessCodeCmd(
        accessUser: AccessUser
    ) {
        return suspendCancellableCoroutine<Unit> { continuation ->
            val accessUser115Cmd = AccessUser115Cmd()
            val deletePasscodeData: BleData =
                accessUser115Cmd.deletePasscodeData(accessUser)
            // The target lock is taken from accessUser.getBluetooth(), so the user object must
            // carry its lock.
            CmdManager.getInstance().send(accessUser.bluetooth,
                deletePasscodeData,
                315,
                object : CmdManager.CmdListener {
                    override fun onFailure(exception: CmdException?, from: Int) {
                        if (continuation.isActive) {
                            continuation.resumeWithException(
                                ResponseThrowable(exception?.code.toString(), exception?.info)
                            )
                        }
                    }

                    override fun onSuccess(data: ByteArray?, from: Int, args: CmdArgs?) {
                        accessUser115Cmd.receCmd(data)
                        // Intermediate replies leave the coroutine suspended until a later
                        // onSuccess call carries a final answer.
                        if (!accessUser115Cmd.isWait) {
                            if (accessUser115Cmd.isSucess) {
                                // Each resume is guarded by isActive, because a second resume of a
                                // cancellable continuation throws IllegalStateException.
                                if (continuation.isActive) {
                                    continuation.resume(Unit)
                                }
                            } else if (continuation.isActive) {
                                continuation.resumeWithException(
                                    ResponseThrowable(
                                        accessUser115Cmd.errorCode.toString(),
                                        accessUser115Cmd.errorInfo
                                    )
                                )
                            }
                        }
                    }
                })
        }
    }
}
