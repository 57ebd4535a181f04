/*
 * Removes a guest from a lock. It sends the delete packet from AccessUser115Cmd.getDeleteData
 * through CmdManager and suspends until a reply arrives that is not marked as waiting. Each reply
 * goes through receCmd on the same command object, and its isSucess, errorCode and errorInfo then
 * choose between completing and throwing ResponseThrowable.
 */
package com.pg.smartlocker.data.source

import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.ble.BleData
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.AccessUser115Cmd
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object DeleteGuest115CmdDataSource {

    /**
     * Declared as Any?, but on success the only value it returns is Unit. A transport failure with
     * a null exception yields the code string "null".
     */
    suspend fun deleteGuestCmd(lockInfo: BluetoothBean): Any? {
        return suspendCancellableCoroutine<Unit?> { continutation ->
            val accessUser115Cmd = AccessUser115Cmd()
            val deleteData: BleData = accessUser115Cmd.getDeleteData(lockInfo)
            CmdManager.getInstance().send(lockInfo,
                deleteData,
                315,
                object : CmdManager.CmdListener {
                    override fun onFailure(exception: CmdException?, from: Int) {
                        if (continutation.isActive) {
                            continutation.resumeWithException(
                                ResponseThrowable(exception?.code.toString(), exception?.info)
                            )
                        }
                    }

                    override fun onSuccess(data: ByteArray?, from: Int, args: CmdArgs?) {
                        accessUser115Cmd.receCmd(data)
                        // While isWait is true, the continuation stays suspended for the next
                        // reply.
                        if (!accessUser115Cmd.isWait) {
                            if (accessUser115Cmd.isSucess) {
                                // The isActive checks stop a late or repeated reply from resuming
                                // the continuation again after it has completed or been cancelled.
                                if (continutation.isActive) {
                                    continutation.resume(Unit)
                                }
                            } else if (continutation.isActive) {
                                continutation.resumeWithException(
                                    ResponseThrowable(
                                        accessUser115Cmd.errorCode.toString(),
                                        accessUser115Cmd.errorInfo
                                    )
                                )
                            }
                        }
                    }
                }
            )
        }
    }
}
