/*
 * Runs a multi-firmware upgrade on a lock device, then the reboot check that follows, and
 * publishes progress, errors and reboot completion through LiveData. upgrade collects a repository
 * flow, forwarding each progress state and failure. When the flow completes, restartReboot
 * restarts a countdown timer that fakes reboot progress and launches startReboot. startReboot
 * forces remote control on the BluetoothBean, asks the reboot repository to confirm the reboot,
 * restores the original remote-control flag, and then either pins progress at 100 or posts an
 * error. Coroutine cancellation is swallowed, so clearing the view model posts no error.
 */
package com.pg.smartlocker.ui.activity.ota.viewmodel

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.api.network.response.firmware.FirmwareUpgradeResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.ErrorInfo
import com.pg.smartlocker.data.bean.FirmwareUpgradeUiState
import com.pg.smartlocker.data.bean.FlowResult
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.bean.UpgradeUiState
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.domain.repositories.MultipleFirmwareRebootRepository
import com.pg.smartlocker.domain.repositories.MultipleFirmwareUpgradeRepository
import com.pg.smartlocker.ui.viewmodels.BaseViewModel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MultipleUpgradeViewModel(
    private val upgradeRepository: MultipleFirmwareUpgradeRepository,
    private val rebootRepository: MultipleFirmwareRebootRepository
) : BaseViewModel() {

    private val progress = MutableLiveData<FirmwareUpgradeUiState>()
    val progressLiveData: LiveData<FirmwareUpgradeUiState> = progress

    private val errorState = MutableLiveData<ErrorInfo>()
    val errors: LiveData<ErrorInfo> = errorState

    private val rebootFinishedState = MutableLiveData<Unit>()
    val rebootFinished: LiveData<Unit> = rebootFinishedState

    /**
     * The stack trace is printed even for cancellation, but only other failures reach errors,
     * always with ERROR_UNKNOWN.
     */
    private fun onUpgradeError(throwable: Throwable) {
        throwable.printStackTrace()
        if (throwable is CancellationException) return
        LogUtils.logDebug("upgrade error: ${throwable.message}")
        errorState.value = ErrorInfo(ERROR_UNKNOWN, throwable.message)
    }

    /**
     * Only building the flow runs on the IO dispatcher; collection in upgrade happens in the
     * collector's context, since no flowOn is applied.
     */
    private suspend fun performFirmwareUpgrade(
        deviceId: String,
        downloadUrl: String,
        firmwareUpgradeList: List<FirmwareUpgradeResponse>
    ) = withContext(Dispatchers.IO) {
        upgradeRepository.firmwareUpgradeFlow(
            deviceId,
            downloadUrl,
            firmwareUpgradeList
        )
    }


    private fun startReboot(
        bluetoothBean: BluetoothBean,
        firmwareUpgradeResponseList: List<FirmwareUpgradeResponse>
    ) {
        viewModelScope.launch {
            val currentControlModel = bluetoothBean.isRemoteControl
            try {
                // The whole block runs on IO. It waits 10 s, switches remote control on, and then
                // passes the repository 300000 ms, the same span as the countdown timer.
                when (val result = withContext(Dispatchers.IO) {
                    delay(10000)
                    enableRemoteControl(bluetoothBean = bluetoothBean)
                    rebootRepository.rebootAfterFirmwareUpgrades(
                        bluetoothBean,
                        firmwareUpgradeResponseList,
                        300000L,
                        viewModelScope,
                        false
                    )
                }) {
                    is Result.Success -> {
                        // The caller's original remote-control flag is restored before any state
                        // is published, in both outcomes.
                        setRemoteControl(bluetoothBean, currentControlModel)
                        // Stops the simulated countdown so that a later tick cannot overwrite the
                        // final 100 state set below.
                        rebootTimer.cancel()
                        progress.value = FirmwareUpgradeUiState.create(
                            upgradeUiState = UpgradeUiState.REBOOT, 100
                        )
                        // Clears the hub OTA notification flag for this device once the reboot is
                        // confirmed.
                        LockerConfig.setHubOtaUpdateNotify(bluetoothBean.uuid, false)
                        rebootFinishedState.value = Unit
                    }

                    is Result.Failure -> {
                        setRemoteControl(bluetoothBean, currentControlModel)
                        rebootTimer.cancel()
                        errorState.value = ErrorInfo(ERROR_UNKNOWN_UPGRADE_VALIDATOR, result.message)
                    }
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                setRemoteControl(bluetoothBean, currentControlModel)
                // Cancellation ends the coroutine quietly instead of surfacing as ERROR_UNKNOWN.
                if (throwable is CancellationException) return@launch
                rebootTimer.cancel()
                LogUtils.logDebug("upgradeValidator error: ${throwable.message}")
                errorState.value = ErrorInfo(ERROR_UNKNOWN, throwable.message)
            }

        }
    }

    /**
     * One lazily created timer is shared by every reboot attempt. Its callback writes straight
     * into progress, so it must run where setting value is allowed.
     */
    private val rebootTimer by lazy {
        RebootCountDownTimer { progress.value = it }
    }

    override fun onCleared() {
        rebootTimer.cancel()
        super.onCleared()
    }

    fun restartReboot(
        bluetoothBean: BluetoothBean,
        firmwareUpgradeResponseList: List<FirmwareUpgradeResponse>
    ) {
        // Cancelling before starting makes a retry restart the countdown from 0 % instead of
        // running two timers on the same progress.
        rebootTimer.cancel()
        rebootTimer.start()
        startReboot(bluetoothBean, firmwareUpgradeResponseList)
    }

    private fun setRemoteControl(bluetoothBean: BluetoothBean, currentControlModel: Boolean) {
        bluetoothBean.isRemoteControl = currentControlModel
    }

    private fun enableRemoteControl(bluetoothBean: BluetoothBean) {
        bluetoothBean.isRemoteControl = true
    }

    fun upgrade(
        bluetoothBean: BluetoothBean, downloadUrl: String,
        firmwareUpgradeResponseList: List<FirmwareUpgradeResponse>
    ) {
        viewModelScope.launch {
            try {
                val flow = performFirmwareUpgrade(
                    deviceId = bluetoothBean.uuid,
                    downloadUrl = downloadUrl,
                    firmwareUpgradeList = firmwareUpgradeResponseList
                )
                flow.collect { result ->
                    when (result) {
                        is FlowResult.Next -> {
                            progress.value = result.data
                        }
                        is FlowResult.Failure -> {
                            errorState.value = ErrorInfo(ERROR_UNKNOWN, result.message)
                        }
                        is FlowResult.Completed -> {
                            // A finished transfer moves the UI into the REBOOT stage, driven by
                            // the timer and then confirmed by startReboot.
                            restartReboot(bluetoothBean, firmwareUpgradeResponseList)
                        }
                    }
                }
            } catch (throwable: Throwable) {
                onUpgradeError(throwable)
            }
        }
    }

    /**
     * Counts down MOCK_RESPONSE_TIME_MILLIS in 1 s steps and turns the remaining time into a
     * REBOOT progress percentage.
     */
    class RebootCountDownTimer(val onProgress: ((FirmwareUpgradeUiState) -> Unit)) :
        CountDownTimer(
            MOCK_RESPONSE_TIME_MILLIS, 1000
        ) {
        /**
         * Reports 100 when the time runs out, whatever the reboot check has returned so far.
         */
        override fun onFinish() {
            val state = FirmwareUpgradeUiState.create(upgradeUiState = UpgradeUiState.REBOOT, 100)
            onProgress(state)
        }

        override fun onTick(millisUntilFinished: Long) {
            // Long division floors the result. For example, 225000 ms left gives 100 −
            // 22500000/300000 = 100 − 75 = 25.
            val goal: Long = 100
            val progressValue: Long =
                (goal - ((millisUntilFinished * goal) / MOCK_RESPONSE_TIME_MILLIS))
            val state = FirmwareUpgradeUiState.create(
                upgradeUiState = UpgradeUiState.REBOOT,
                progressValue.toInt()
            )
            onProgress(state)
        }
    }

    companion object {
        /**
         * ERROR_UNKNOWN covers upgrade and unexpected failures; ERROR_UNKNOWN_UPGRADE_VALIDATOR
         * marks a failed reboot check.
         */
        private const val ERROR_UNKNOWN = 20004
        private const val ERROR_UNKNOWN_UPGRADE_VALIDATOR = 20005
        private const val MOCK_RESPONSE_TIME_MILLIS = 300000L
    }
}
