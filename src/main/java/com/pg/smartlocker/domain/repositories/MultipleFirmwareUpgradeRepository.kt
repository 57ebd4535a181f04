/*
 * Contract of MultipleFirmwareUpgradeRepository; MultipleFirmwareUpgradeRepositoryImpl implements it.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.api.network.response.firmware.FirmwareUpgradeResponse
import com.pg.smartlocker.data.bean.FirmwareUpgradeUiState
import com.pg.smartlocker.data.bean.FlowResult
import kotlinx.coroutines.flow.Flow

interface MultipleFirmwareUpgradeRepository {
    suspend fun upgradeFirmware(deviceId: String, downloadUrl: String, firmwareUpgradeList: List<FirmwareUpgradeResponse>, timeoutMillis: Long): Flow<FlowResult<FirmwareUpgradeUiState>>
}
