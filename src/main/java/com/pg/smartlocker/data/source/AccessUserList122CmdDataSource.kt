/*
 * Reads one page of the access users a lock holds (AccessUser122Cmd) and returns that page's
 * users. The caller passes the same command for every page, so it knows when the list ends.
 */
package com.pg.smartlocker.data.source

import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.AccessUser122Cmd
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Sends command 122 for one page and resumes with only the users that reply added, since the
 * caller's command keeps collecting results across pages. A lock error becomes ResponseThrowable,
 * and a transport failure is rethrown as it is. One lazily created instance serves all callers.
 */
class AccessUserList122CmdDataSource private constructor() {

    suspend fun fetchPage(bluetoothBean: BluetoothBean, cmd: AccessUser122Cmd, page: Int): List<AccessUser> =
        suspendCancellableCoroutine { continuation ->
            val before = cmd.cmdResList?.size ?: 0
            CmdManager.getInstance().sendCmd(bluetoothBean, cmd.getData(bluetoothBean, page), EVENT,
                object : CmdManager.CmdListener {
                    override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                        // Parsed even after cancellation, so the shared command's result list
                        // still holds this page when the next page is fetched.
                        cmd.receCmd(data)
                        if (!continuation.isActive) return
                        if (cmd.isSucess) {
                            val all = cmd.cmdResList.orEmpty()
                            // The size read before sending marks where the page starts: with 10
                            // users held before and 15 after the reply, users 10 to 14 are
                            // returned.
                            continuation.resume(AccessUser.fromCmdResList(bluetoothBean, all.subList(before, all.size)))
                        } else {
                            continuation.resumeWithException(ResponseThrowable(cmd.errorCode.toString(), cmd.errorInfo))
                        }
                    }

                    override fun onFailure(exception: CmdException, from: Int) {
                        if (continuation.isActive) continuation.resumeWithException(exception)
                    }
                })
        }

    companion object {
        /**
         * CmdManager event the page requests are sent with.
         */
        private const val EVENT = 122
        val instance: AccessUserList122CmdDataSource by lazy { AccessUserList122CmdDataSource() }
    }
}
