/*
 * Reads one access user's detail from the lock over BLE. It checks the lock state first, then
 * sends an AccessUserDetail118Cmd through CmdManager and suspends until the listener answers. A
 * successful reply with a parsed result resumes with the user updated from that detail. A
 * transport failure, a failed reply or a reply with no result resumes with a ResponseThrowable
 * built from the error code and info.
 */
package com.pg.smartlocker.data.repository

import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.AccessUserDetail118Cmd
import com.pg.smartlocker.domain.repositories.AccessUserDetailRepository
import com.pg.smartlocker.domain.repositories.LockStateRepository
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class AccessUserDetailRepositoryImpl(private val lockStateRepository: LockStateRepository) :
    AccessUserDetailRepository {

    override suspend fun fetchAccessUserDetail(accessUser: AccessUser): AccessUser {
        // Runs to completion before the command is built. If it throws, no command is sent.
        lockStateRepository.refreshLockState(accessUser.bluetooth)
        return getAccessUserDetail(accessUser)
    }

    suspend fun getAccessUserDetail(accessUser: AccessUser): AccessUser =
        suspendCancellableCoroutine { continuation ->
            val accessUserDetail118Cmd = AccessUserDetail118Cmd()
            val bleData = accessUserDetail118Cmd.getData(accessUser)
            val cmdListener = object : CmdManager.CmdListener {
                override fun onFailure(exception: CmdException?, from: Int) {
                    // The isActive check keeps a late or repeated callback from resuming a
                    // continuation that was already resumed or cancelled. Resuming twice would
                    // throw.
                    if (continuation.isActive) {
                        continuation.resumeWithException(
                            ResponseThrowable(
                                exception?.errorCode.toString(), exception?.errorInfo
                            )
                        )
                    }
                }

                override fun onSuccess(data: ByteArray?, from: Int, args: CmdArgs?) {
                    // The reply is parsed before the active check, so it is parsed even after
                    // cancellation. cmdRes, isSucess and the error fields are all read from this
                    // parse.
                    accessUserDetail118Cmd.receCmd(data)

                    if (continuation.isActive) {
                        val detailInfo = accessUserDetail118Cmd.cmdRes
                        if (accessUserDetail118Cmd.isSucess && detailInfo != null) {
                            continuation.resume(AccessUser.updateFromDetail(accessUser, detailInfo))
                        } else {
                            continuation.resumeWithException(
                                ResponseThrowable(
                                    accessUserDetail118Cmd.errorCode.toString(),
                                    accessUserDetail118Cmd.errorInfo
                                )
                            )
                        }
                    }
                }
            }
            // The listener handed over here is the only path that resumes the continuation, so the
            // coroutine stays suspended until CmdManager calls onSuccess or onFailure.
            CmdManager.getInstance().sendCmd(
                accessUser.bluetooth,
                bleData,
                318,
                cmdListener
            )
        }
}
