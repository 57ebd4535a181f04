/*
 * Wraps a callback-based SUOTA firmware upgrade of a BLE device in a Kotlin Flow of progress,
 * success and failure results. Collecting the flow creates an upgrade manager tied to the given
 * lifecycle and starts the upgrade. A timeout job shares a last-update timestamp with the progress
 * callback. The first of success, failure or timeout closes the channel, and awaitClose then
 * cancels the timeout job.
 */
package com.pg.smartlocker.common.suota

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.clj.fastble.data.BleDevice
import com.nuckly.suota.SuotaFile
import com.pg.common.util.LogUtils
import com.pg.smartlocker.utils.extensions.launchTimeoutJob
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class SuotaClient(private val context: Context, private val lifecycle: Lifecycle) {

    /**
     * callbackFlow is cold, so nothing starts until the returned flow is collected, and each
     * collection starts a fresh upgrade.
     */
    suspend fun startUpgrade(bleDevice: BleDevice, suotaFile: SuotaFile,
                             timeoutMillis: Long = TIMEOUT_INTERVAL): Flow<SuotaUpgradeResult> =
        callbackFlow {
            // A new manager is made for each collection, so upgrades never share manager state.
            val upgradeManager = SuotaUpgradeManager(context = context, lifecycle = lifecycle)

            //记录升级过程最近一次更新的时间
            val lastUpdateTime = AtomicLong(System.currentTimeMillis())

            //超时job，升级长时间无进度时发送失败并关闭
            val timeoutJob = launchTimeoutJob(lastUpdateTime, timeoutMillis) {
                LogUtils.logDebug("startUpgrade timeout")
                // The timeout reports a fixed failure code and then closes the flow, which runs
                // awaitClose and cancels the job.
                trySend(SuotaUpgradeResult.Failure(20003))
                close()
            }

            upgradeManager.startUpgrade(bleDevice.device, suotaFile, object : SuotaUpgradeListener {
                override fun onProgress(progress: Int) {
                    // The timestamp is refreshed before the guard, so even ignored progress still
                    // counts as activity for the timeout.
                    lastUpdateTime.set(System.currentTimeMillis())
                    LogUtils.logDebug("onProgress: $progress")
                    // Once the timeout job is no longer active (it timed out, or it was cancelled
                    // after close), late callbacks send nothing.
                    if (timeoutJob.isActive) {
                        LogUtils.logDebug("onProgress timeoutJob is active, progress: $progress")
                        trySend(SuotaUpgradeResult.Progress(progress))
                    }
                }

                override fun onFailure(errorCode: Int) {
                    LogUtils.logDebug("onFailure: $errorCode")
                    if (timeoutJob.isActive) {
                        LogUtils.logDebug("onFailure timeoutJob is active, errorCode: $errorCode")
                        trySend(SuotaUpgradeResult.Failure(errorCode))
                        close()
                    }
                }

                override fun onSuccess() {
                    LogUtils.logDebug("onSuccess")
                    if (timeoutJob.isActive) {
                        LogUtils.logDebug("onSuccess timeoutJob is active")
                        trySend(SuotaUpgradeResult.Success)
                        close()
                    }
                }
            })

            // Keeps the producer suspended until a terminal result closes the channel or the
            // collector cancels; both cases cancel the timeout job.
            awaitClose {
                LogUtils.logDebug("startUpgrade awaitClose")
                timeoutJob.cancel()
            }
        }

    companion object {

        /**
         * 1000 × 60 × 1 = 60,000 ms, one minute as the default timeout.
         */
        private const val TIMEOUT_INTERVAL = 1000L * 60 * 1

    }
}
