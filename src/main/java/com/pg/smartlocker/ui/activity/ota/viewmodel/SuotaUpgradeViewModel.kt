/*
 * Runs a Bluetooth firmware upgrade and the device reboot that follows it, and reports progress,
 * errors and reboot completion through LiveData. upgrade collects the use case's result flow and
 * forwards progress until an installed state arrives. It then posts INSTALL at 100 and calls
 * restartReboot, which restarts the countdown timer and launches reboot. reboot waits ten seconds
 * on the IO dispatcher, then asks the repository to reboot. Success cancels the timer, posts
 * REBOOT at 100, clears the hub's OTA notify flag and signals rebootDoneData; failures post error
 * codes.
 */
package com.pg.smartlocker.ui.activity.ota.viewmodel

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.clj.fastble.data.BleDevice
import com.pg.common.util.LogUtils
import com.pg.smartlocker.common.suota.SuotaClient
import com.pg.smartlocker.data.api.network.response.firmware.FirmwareUpgradeResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.ErrorInfo
import com.pg.smartlocker.data.bean.FirmwareUpgradeUiState
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.bean.UpgradeUiState
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.domain.bean.FirmwareUpgradeResult
import com.pg.smartlocker.domain.repositories.MultipleFirmwareRebootRepository
import com.pg.smartlocker.domain.usecases.SuotaUpgradeUseCase
import com.pg.smartlocker.ui.viewmodels.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * ble 固件升级
 *
 */
class SuotaUpgradeViewModel(
    private val upgradeUseCase: SuotaUpgradeUseCase,
    private val rebootRepository: MultipleFirmwareRebootRepository
) : BaseViewModel() {

    companion object {
        /**
         * 5 * 60 * 1000 = 300000 ms. It sets the countdown length and is also passed to the
         * repository's reboot call.
         */
        const val REBOOT_TIME = 5 * 60 * 1000L

    }


    private val _progress: MutableLiveData<FirmwareUpgradeUiState> = MutableLiveData()
    val progressData: LiveData<FirmwareUpgradeUiState> = _progress

    private val _error: MutableLiveData<ErrorInfo> = MutableLiveData()
    val errorData: LiveData<ErrorInfo> = _error

    private val _rebootDone: MutableLiveData<Unit?> = MutableLiveData()
    val rebootDoneData: LiveData<Unit?> = _rebootDone  //reboot done notify ui

    /**
     * Built on first use and reused; restartReboot cancels and restarts this single instance
     * instead of making a new timer.
     */
    private val rebootTimer: RebootCountDownTimer by lazy {
        createRebootTimer()
    }

    private fun createRebootTimer(): RebootCountDownTimer {
        return RebootCountDownTimer { firmwareUpgradeUiState ->
            postProgress(firmwareUpgradeUiState)
        }
    }

    private fun postProgress(firmwareUpgradeUiState: FirmwareUpgradeUiState) {
        // Uses setValue, so it must run on the main thread, as the timer callbacks need.
        _progress.value = firmwareUpgradeUiState
    }

    override fun onCleared() {
        rebootTimer.cancel()
        super.onCleared()
    }


    /**
     * do reboot
     */
    private fun reboot(
        bluetoothBean: BluetoothBean,
        firmwareUpgradeResponseList: MutableList<FirmwareUpgradeResponse>
    ) {
        viewModelScope.launch {
            try {
                // The delay and the repository call run off the main thread; the result comes back
                // to the launching context, so the LiveData writes below can use setValue.
                val rebootResult = withContext(Dispatchers.IO) {
                    //add delay before reboot
                    delay(10000L)
                    rebootRepository.rebootAfterFirmwareUpgrades(
                        bluetoothBean,
                        firmwareUpgradeResponseList,
                        REBOOT_TIME,
                        viewModelScope,
                        true
                    )
                }
                when (rebootResult) {
                    is Result.Success<*> -> {
                        // Stops the countdown so a later tick cannot overwrite the final 100
                        // posted next.
                        rebootTimer.cancel()
                        _progress.value =
                            FirmwareUpgradeUiState.create(UpgradeUiState.REBOOT, 100)
                        //reset the OTA notify flag
                        LockerConfig.setHubOtaUpdateNotify(bluetoothBean.uuid, false)
                        _rebootDone.value = Unit
                    }

                    is Result.Failure -> {
                        // Reboot failures use code 20005, which differs from the 20004 used for
                        // upgrade failures and exceptions.
                        rebootTimer.cancel()
                        _error.value = ErrorInfo(20005, rebootResult.message)
                    }
                }

            } catch (ce: Throwable) {
                ce.printStackTrace()
                // Cancellation, such as the view model being cleared, is printed but not posted as
                // an error.
                if (ce !is CancellationException) {
                    LogUtils.logDebug("upgradeValidator error: ${ce.message}")
                    rebootTimer.cancel()
                    _error.value = ErrorInfo(20004, ce.message)
                }

            }
        }
    }


    /**
     * ble 固件升级
     *
     */
    fun upgrade(
        suotaClient: SuotaClient,
        bleDevice: BleDevice,
        bluetoothBean: BluetoothBean,
        serviceBleVersion: String,
        downloadUrl: String,
        firmwareUpgradeResponseList: MutableList<FirmwareUpgradeResponse>
    ) {
        viewModelScope.launch {
            try {
                val upgradeFlow = upgradeUseCase.upgrade(
                    suotaClient,
                    bleDevice,
                    bluetoothBean,
                    serviceBleVersion,
                    downloadUrl
                )
                // Each emission is handled without suspending, so no result is dropped. A Failure
                // result posts an error but does not end collection.
                upgradeFlow.collectLatest { upgradeResult ->
                    when (upgradeResult) {
                        is FirmwareUpgradeResult.Progress -> {
                            // An installed result is shown as INSTALL at 100 instead of the
                            // emitted progress, and it starts the reboot phase.
                            if (upgradeResult.progress.isInstalled) {
                                _progress.value =
                                    FirmwareUpgradeUiState.create(UpgradeUiState.INSTALL, 100)
                                restartReboot(bluetoothBean, firmwareUpgradeResponseList)
                            } else {
                                _progress.value = upgradeResult.progress
                            }

                        }

                        is FirmwareUpgradeResult.Failure -> {
                            _error.value = ErrorInfo(20004)
                        }
                    }
                }
            } catch (ce: Throwable) {
                ce.printStackTrace()
                if (ce !is CancellationException) {
                    LogUtils.logDebug("upgrade error: ${ce.message}")
                    _error.value = ErrorInfo(20004, ce.message)
                }
            }
        }
    }

    /**
     * restart the reboot progress timer and reboot the device
     *
     */
    fun restartReboot(
        bluetoothBean: BluetoothBean,
        firmwareUpgradeResponseList: MutableList<FirmwareUpgradeResponse>
    ) {
        // Cancelling first clears any pending ticks, so the countdown starts again from the full
        // REBOOT_TIME with only one tick sequence running.
        rebootTimer.cancel()
        rebootTimer.start()
        reboot(bluetoothBean, firmwareUpgradeResponseList)
    }

    /**
     * Counts down REBOOT_TIME in one-second steps and turns the remaining time into REBOOT
     * progress for the callback.
     */
    internal class RebootCountDownTimer(private val onProgress: (firmwareUpgradeUiState: FirmwareUpgradeUiState) -> Unit) :
        CountDownTimer(REBOOT_TIME, 1000L) {
        override fun onFinish() {
            // Reaching the end only shows 100 percent; rebootDoneData is set only when the
            // repository reports success.
            val displayProgress = FirmwareUpgradeUiState.create(UpgradeUiState.REBOOT, 100)
            onProgress(displayProgress)
        }

        override fun onTick(millisUntilFinished: Long) {
            // Multiplying before dividing keeps precision in Long arithmetic. For example, 150000
            // ms left gives 100 - 15000000/300000 = 50, and 297000 ms left gives 100 - 99 = 1.
            val currentProgress = 100L - (100L * millisUntilFinished / REBOOT_TIME)
            val displayProgress =
                FirmwareUpgradeUiState.create(UpgradeUiState.REBOOT, currentProgress.toInt())
            onProgress(displayProgress)
        }

    }


}
