/*
 * Completes a firmware upgrade after the lock reboots. rebootAfterFirmwareUpgrades asks the validator repository to
 * check the listed upgrades within totalDuration on the caller's scope. On success it may push the
 * time zone to the lock. It then builds a backup lock bean from the validator's result and sends
 * it, with the signed-in user's email, to update the device info. Any failing step ends the call
 * with a Result.Failure; 20012 and 20001 are codes raised here, and other codes are passed
 * through.
 */
package com.pg.smartlocker.data.repository

import com.pg.smartlocker.data.api.source.UpdateDeviceInfoDataSource
import com.pg.smartlocker.data.bean.BackupLockBean
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.api.network.response.firmware.FirmwareUpgradeResponse
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.data.source.SetupTimeZone51CmdDataSource
import com.pg.smartlocker.domain.repositories.MultipleFirmwareRebootRepository
import com.pg.smartlocker.domain.repositories.MultipleFirmwareUpgradeValidatorRepository
import com.pg.smartlocker.utils.extensions.dataOrNull

import kotlinx.coroutines.CoroutineScope

class MultipleFirmwareRebootRepositoryImpl(
    private val validatorRepository: MultipleFirmwareUpgradeValidatorRepository,
    private val setupTimeZone51CmdDataSource: SetupTimeZone51CmdDataSource,
    private val updateDeviceInfoDataSource: UpdateDeviceInfoDataSource,
) : MultipleFirmwareRebootRepository {

    override suspend fun rebootAfterFirmwareUpgrades(
        bluetoothBean: BluetoothBean,
        firmwareUpgradeResponseList: List<FirmwareUpgradeResponse>,
        totalDuration: Long,
        coroutineScope: CoroutineScope,
        isBle: Boolean,
    ): Result<Unit> {
        // The email is read before validation, but it is only forced non-null later, when a backup
        // bean has to be sent.
        val email = LockerConfig.getUserEmail()
        when (val validationResult =
            validatorRepository.validateFirmwareUpgrades(
                bluetoothBean,
                firmwareUpgradeResponseList,
                totalDuration,
                coroutineScope,
                isBle = isBle
            )) {
            is Result.Failure -> return Result.Failure(
                validationResult.code,
                validationResult.message
            )

            is Result.Success -> {
                if (bluetoothBean.isSetTimeZoneToLock) {
                    try {
                        setupTimeZone51CmdDataSource.setupTimeZone(bluetoothBean)
                    } catch (_: Throwable) {
                        return Result.Failure(
                            20012,
                            "set time zone failure"
                        )
                    }
                }
                // A successful validation that carries no data is treated as failure 20001.
                val hubUpgradeSuccessValidator = validationResult.dataOrNull()
                    ?: return Result.Failure(20001, "HubUpgradeSuccessValidator is null")

                // When no backup bean can be built, the reboot counts as done and no device update
                // is sent.
                val backupLockBean = BackupLockBean.getBackupLockBean(hubUpgradeSuccessValidator)
                    ?: return Result.Success(Unit)

                when (val result = updateDeviceInfoDataSource.updateDeviceInfo(
                    email!!,
                    backupLockBean
                )) {
                    is Result.Failure -> {
                        return Result.Failure(result.code, result.message)
                    }

                    is Result.Success -> {}
                }
                // Success is reported only once the device info update has also succeeded.
                return Result.Success(Unit)
            }
        }
    }
}
