/*
 * After an upgrade, polls the lock's state about once a second until the lock's firmware versions
 * match the upgrade list or the given time runs out. A tick channel produced in the caller's scope
 * paces the polls. A failed query just waits for the next tick, while the first successful query
 * decides the result.
 */
package com.pg.smartlocker.data.repository

import com.pg.smartlocker.data.api.network.response.firmware.FirmwareUpgradeResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.ble.cmd.QueryLockStatusCmd
import com.pg.smartlocker.data.mqtt.utils.FirmwareUpgradeUtils
import com.pg.smartlocker.domain.repositories.LockStateRepository
import com.pg.smartlocker.domain.repositories.MultipleFirmwareUpgradeValidatorRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.channels.produce

class MultipleFirmwareUpgradeValidatorRepositoryImpl(private val lockStateRepository: LockStateRepository) :
    MultipleFirmwareUpgradeValidatorRepository {
    override suspend fun validateFirmwareUpgrades(
        bluetoothBean: BluetoothBean,
        firmwareUpgradeResponseList: List<FirmwareUpgradeResponse>,
        totalDuration: Long,
        coroutineScope: CoroutineScope,
        isBle: Boolean,
    ): Result<BluetoothBean> {
        // Each tick is one query attempt. If no query succeeds, the loop ends when the producer
        // closes the channel after totalDuration, giving failure 20005.
        coroutineScope.produceLockConnection(totalDuration).consumeEach { tick ->
            val queryLockStatusCmd = queryLockState(bluetoothBean, isBle)
            if (queryLockStatusCmd != null) {
                // The bean gets the queried version before the check and keeps it whatever the
                // result.
                bluetoothBean.version = queryLockStatusCmd.version

                // The returns inside runCatching leave validateFirmwareUpgrades directly. If the
                // version check throws, getOrElse maps that to the same failure 20004 as a
                // mismatch.
                runCatching {
                    // 判断所有的固件项目的固件版本是否和上传的版本一致
                    if (checkAllFirmwareLatest(bluetoothBean, firmwareUpgradeResponseList)) {
                        return Result.Success(bluetoothBean)
                    } else {
                        return Result.Failure(20004, "upgrade failed")
                    }
                }.getOrElse {
                    return Result.Failure(20004, "upgrade failed")
                }
            }
        }
        return Result.Failure(20005, "reboot failed")
    }

    /**
     * 持续产生连接,直到超时
     */
    private fun CoroutineScope.produceLockConnection(totalDuration: Long) =
        produce {
            val startTime = System.currentTimeMillis()
            // produce defaults to an unbuffered channel, so send waits until the loop takes the
            // tick. Time spent querying therefore counts against totalDuration: 5000 ms gives at
            // most about five attempts.
            while (isWithinTimeout(startTime, totalDuration) && !isClosedForSend) {
                send(Unit)
                delay(1000L)
            }
            close()
        }

    /**
     * 判断是否在超时时间内
     */
    private fun isWithinTimeout(
        startTime: Long,
        totalDuration: Long,
    ): Boolean = System.currentTimeMillis() - startTime < totalDuration

    /**
     * 查询固件版本
     */
    private suspend fun queryLockState(
        bluetoothBean: BluetoothBean,
        isBle: Boolean,
    ): QueryLockStatusCmd? =
        runCatching {
            // Any exception thrown while requesting becomes null, which the polling loop treats as
            // a cue to try again on the next tick.
            lockStateRepository
                .requestLockState(bluetoothBean, isBle)
                .queryLockStatusCmd
        }.getOrNull()

    /**
     * 判断固件版本是否是最新的
     */
    private fun checkAllFirmwareLatest(
        bluetoothBean: BluetoothBean,
        upgradeResultList: List<FirmwareUpgradeResponse>,
    ): Boolean {
        return FirmwareUpgradeUtils.isAllFirmwareLatest(
            bluetoothBean,
            upgradeResultList,
        )
    }
}
