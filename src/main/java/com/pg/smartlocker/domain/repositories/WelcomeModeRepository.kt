/*
 * A lock's welcome-mode time slots: saved, changed, listed, deleted or closed by id.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.bean.welcome.WelcomeMode
import com.pg.smartlocker.data.bean.welcome.WelcomeModeRequest

interface WelcomeModeRepository {
    suspend fun saveWelcomeMode(bluetoothBean: BluetoothBean, request: WelcomeModeRequest): Result<*>

    /**
     * Only the update addresses one existing slot: it takes its id together with its number and
     * userId, alongside the new request.
     */
    suspend fun updateWelcomeMode(
        bluetoothBean: BluetoothBean, id: String, number: Int, userId: Long, request: WelcomeModeRequest
    ): Result<*>

    suspend fun getWelcomeModes(bluetoothBean: BluetoothBean): Result<List<WelcomeMode>>

    /**
     * Delete and close each take a list of ids, so several slots are handled in one call; both
     * return Result<*>, whose payload is untyped.
     */
    suspend fun deleteWelcomeModes(bluetoothBean: BluetoothBean, ids: List<String>): Result<*>

    suspend fun closeWelcomeModes(bluetoothBean: BluetoothBean, ids: List<String>): Result<*>
}
