/*
 * Stores an access user's multi-user authentication (who confirms their unlocks, on or off) in
 * the lock with command 142; throws the lock's or the transport's error.
 */
package com.pg.smartlocker.data.source

import com.pg.smartlocker.common.executeRequest
import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.api.network.request.MultiUserAuthenticationStorageRequest
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.ble.cmd.MultiUserAuthentication142Cmd

object MultiUserAuthentication142CmdDataSource {
    private const val EVENT = 142

    suspend fun send(accessUser: AccessUser, request: MultiUserAuthenticationStorageRequest) {
        val result = executeRequest(accessUser.bluetooth, EVENT) {
            val cmd = MultiUserAuthentication142Cmd()
            cmd to cmd.getData(accessUser, request.relationUserId, request.multiAuthState)
        }
        if (result is Result.Failure) {
            throw CmdException(result.code, result.message)
        }
    }
}
