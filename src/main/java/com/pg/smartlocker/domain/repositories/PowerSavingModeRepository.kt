/*
 * Contract of PowerSavingModeRepository; PowerSavingModeRepositoryImpl implements it.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.ble.cmd.bean.EnergySavingWelcomeMode

/**
 * Writes and reads a lock's energy-saving welcome mode; both calls wrap their outcome in Result.
 */
interface PowerSavingModeRepository {
    suspend fun setPowerSavingMode(bluetoothBean: BluetoothBean,mode:EnergySavingWelcomeMode): Result<Unit>
    /**
     * The query yields the mode as a bare Int, not as EnergySavingWelcomeMode.
     */
    suspend fun queryPowerSavingMode(bluetoothBean: BluetoothBean): Result<Int>
}
