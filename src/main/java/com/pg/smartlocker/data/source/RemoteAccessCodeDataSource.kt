/*
 * The BLE token the signed-in account holds for a lock (the key token the server issued with the
 * lock list), which a new access user of that lock is created under. A lock without a token gives
 * Result.Failure, so no user is registered for a lock the account cannot reach.
 */
package com.pg.smartlocker.data.source

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result

class RemoteAccessCodeDataSource {
    suspend fun fetchBleToken(bluetoothBean: BluetoothBean, userId: Long): Result<String> {
        val token = bluetoothBean.token
        return if (token.isNullOrEmpty()) {
            Result.Failure(NO_TOKEN, "no BLE token for lock ${bluetoothBean.uuid} (user $userId)")
        } else {
            Result.Success(token)
        }
    }

    companion object {
        /** The server's code for a missing or invalid token (BaseResponseBean.isTokenExpired). */
        const val NO_TOKEN = 407
    }
}
