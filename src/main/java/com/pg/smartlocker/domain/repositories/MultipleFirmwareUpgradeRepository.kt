/*
 * Contract of MultipleFirmwareUpgradeRepository; MultipleFirmwareUpgradeRepositoryImpl implements it.
 * firmwareUpgradeFlow is the upgrade with the default stall timeout: it ends when no progress came
 * for UPGRADE_TIMEOUT_MILLIS.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.api.network.response.firmware.FirmwareUpgradeResponse
import com.pg.smartlocker.data.bean.FirmwareUpgradeUiState
import com.pg.smartlocker.data.bean.FlowResult
import kotlinx.coroutines.flow.Flow

interface MultipleFirmwareUpgradeRepository {
    suspend fun upgradeFirmware(deviceId: String, downloadUrl: String, firmwareUpgradeList: List<FirmwareUpgradeResponse>, timeoutMillis: Long): Flow<FlowResult<FirmwareUpgradeUiState>>

    suspend fun firmwareUpgradeFlow(deviceId: String, downloadUrl: String, firmwareUpgradeList: List<FirmwareUpgradeResponse>): Flow<FlowResult<FirmwareUpgradeUiState>> =
        upgradeFirmware(deviceId, downloadUrl, firmwareUpgradeList, UPGRADE_TIMEOUT_MILLIS)

    companion object {
        const val UPGRADE_TIMEOUT_MILLIS = 60_000L
    }
}
