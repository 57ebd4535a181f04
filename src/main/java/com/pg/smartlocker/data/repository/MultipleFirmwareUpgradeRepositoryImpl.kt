/*
 * Runs one upgrade of several firmware items on a device and turns the data source's progress
 * results into a flow of UI states. The whole list goes out as one MULTIPLE-type request. Each
 * progress result refreshes lastUpdateTime, which the timeout job also holds, and is folded into a
 * running total. The flow ends with Completed, the source's Failure, or timeout Failure 20003,
 * each followed by close().
 */
package com.pg.smartlocker.data.repository

import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.api.network.response.firmware.FirmwareUpgradeResponse
import com.pg.smartlocker.data.bean.FirmwareUpgradeUiState
import com.pg.smartlocker.data.bean.FlowResult
import com.pg.smartlocker.data.bean.LowWiFiEnergyUpgradeFirmwareArgs
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.mqtt.model.UpgradeFirmwareType
import com.pg.smartlocker.data.source.MultipleFirmwareUpgradeDataSource
import com.pg.smartlocker.domain.repositories.MultipleFirmwareUpgradeRepository
import com.pg.smartlocker.utils.extensions.startTimeoutJob
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class MultipleFirmwareUpgradeRepositoryImpl(
    private val multipleFirmwareUpgradeDataSource: MultipleFirmwareUpgradeDataSource,
) : MultipleFirmwareUpgradeRepository {
    /**
     * Returns a cold flow, so each collection starts its own request and timeout job.
     * totalProgress counts two units per list entry: three entries give 6, and an empty list gives
     * 0.
     */
    override suspend fun upgradeFirmware(
        deviceId: String,
        downloadUrl: String,
        firmwareUpgradeList: List<FirmwareUpgradeResponse>,
        timeoutMillis: Long,
    ): Flow<FlowResult<FirmwareUpgradeUiState>> =
        callbackFlow {
            // 最后更新时间
            val lastUpdateTime = AtomicLong(System.currentTimeMillis())
            // 当前总进度
            var currentTotalProgress = 0
            // 总进度
            val totalProgress = firmwareUpgradeList.size * 2

            // Started before the request, so a data source that never emits still ends the flow.
            // It is given lastUpdateTime, which every Success result below resets to now.
            val timeoutJob =
                startTimeoutJob(this, lastUpdateTime, timeoutMillis) {
                    LogUtils.logDebug("startUpgrade timeout")
                    trySend(FlowResult.Failure(20003))
                    close()
                }

            // The download URL loses one trailing slash. Version is fixed at "0", and the per-item
            // details travel in data.
            val response =
                multipleFirmwareUpgradeDataSource.upgradeFirmware(
                    deviceId = deviceId,
                    version = "0",
                    url = downloadUrl.removeTrailingSlash(),
                    type = UpgradeFirmwareType.MULTIPLE,
                    data =
                        LowWiFiEnergyUpgradeFirmwareArgs.fromFirmwareUpgradeResponseList(
                            firmwareUpgradeList,
                        ),
                )

            response.collect { result ->
                when (result) {
                    is Result.Success -> {
                        val upgradeProgress = result.data
                        val progress = upgradeProgress.progress
                        lastUpdateTime.set(System.currentTimeMillis())
                        LogUtils.logDebug("onProgress: $progress")
                        // Once the timeout job has finished, by timeout or by an earlier
                        // completion, later results are ignored so nothing is sent after the flow
                        // has ended.
                        if (timeoutJob.isActive) {
                            // 记录当前进度信息
                            LogUtils.logDebug("onProgress timeoutJob is active, progress: $progress")

                            val uiState =
                                FirmwareUpgradeUiState.fromFirmwareUpgradeProgress(
                                    upgradeProgress,
                                    totalProgress,
                                    currentTotalProgress,
                                )
                            // The running total is passed to the next fromFirmwareUpgradeProgress
                            // call, so each UI state builds on the previous one and not on this
                            // result alone.
                            currentTotalProgress = uiState.progress
                            LogUtils.logDebug("当前总进度: $currentTotalProgress")

                            // Completion cancels the timeout job before closing, so its callback
                            // cannot later send a timeout failure.
                            if (uiState.isCompleted) {
                                trySend(FlowResult.Completed)
                                timeoutJob.cancel()
                                close()
                            } else {
                                trySend(FlowResult.Next(uiState))
                            }
                        }
                    }

                    is Result.Failure -> {
                        LogUtils.logDebug("onFailure: ${result.code}")
                        // Only a failure that arrives while the timeout job is active is
                        // forwarded. The job is cancelled first so a timeout cannot follow it.
                        if (timeoutJob.isActive) {
                            // 失败时取消超时任务
                            timeoutJob.cancel()
                            LogUtils.logDebug("onFailure timeoutJob is active, errorCode: ${result.code}")
                            trySend(FlowResult.Failure(result.code, result.message))
                            close()
                        }
                    }
                }
            }

            awaitClose { timeoutJob.cancel() }
        }

    /**
     * 去掉末尾的 "/"
     */
    private fun String.removeTrailingSlash(): String =
        if (endsWith("/")) substring(0, length - 1) else this
}
