/*
 * Sets and queries a lock's power-saving mode by refreshing the lock's state first and then
 * talking to the lock data source. A set is written to the lock first and only on success to the
 * remote source, whose result becomes the overall result.
 */
package com.pg.smartlocker.data.repository

import com.pg.smartlocker.data.api.source.RemotePowerSavingModeDataSource
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.ble.cmd.bean.EnergySavingWelcomeMode
import com.pg.smartlocker.data.source.LockPowerSavingModeDataSource
import com.pg.smartlocker.domain.repositories.LockStateRepository
import com.pg.smartlocker.domain.repositories.PowerSavingModeRepository

class PowerSavingModeRepositoryImpl(
    private val lockStateRepository: LockStateRepository,
    private val remotePowerSavingModeDataSource: RemotePowerSavingModeDataSource,
    private val lockPowerSavingModeDataSource: LockPowerSavingModeDataSource
) : PowerSavingModeRepository {

    override suspend fun setPowerSavingMode(bluetoothBean: BluetoothBean,mode:EnergySavingWelcomeMode): Result<Unit>{
        // Refresh runs before the lock command in both methods; its result is not checked here.
        lockStateRepository.refreshLockState(bluetoothBean)
        // A lock failure is copied into a new Failure with the same code and message, and the
        // remote call is skipped.
        return when(val result = lockPowerSavingModeDataSource.setPowerSavingMode(bluetoothBean,mode)){
            is Result.Failure -> Result.Failure(result.code,result.message)
            else ->{
               // The mode is converted with toPowerSavingModel and keyed by the lock's uuid.
               remotePowerSavingModeDataSource.setPowerSavingMode(bluetoothBean.uuid, mode.toPowerSavingModel())
            }
        }
    }

    /**
     * Returns the lock data source's result unchanged, after the same refresh.
     */
    override suspend fun queryPowerSavingMode(bluetoothBean: BluetoothBean) = run {
        lockStateRepository.refreshLockState(bluetoothBean)
        lockPowerSavingModeDataSource.queryPowerSavingMode(bluetoothBean)
    }
}
