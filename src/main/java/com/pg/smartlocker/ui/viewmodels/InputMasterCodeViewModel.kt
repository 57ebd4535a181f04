/*
 * A view model that runs three lock-setup steps in viewModelScope and publishes their outcomes
 * through observable Result holders. The steps are submitting an initial code, checking whether a
 * device is already backed up, and configuring cellular networking over Bluetooth. The first two
 * share uiState, which moves from Loading to Success or Failure, and each then sets its own flag:
 * success or backup. The flag is written after uiState, so an observer of the flag finds uiState
 * already settled.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.viewModelScope
import com.kunminx.architecture.domain.message.MutableResult
import com.kunminx.architecture.domain.message.Result
import com.pg.smartlocker.common.DeviceManager
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.UiState
import com.pg.smartlocker.data.repository.ApiRepo
import com.pg.smartlocker.domain.repositories.ConfiguratorWiFiRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import com.pg.smartlocker.data.bean.Result as DataResult

class InputMasterCodeViewModel(
    private val apiRepo: ApiRepo,
    private val configuratorWiFiRepository: ConfiguratorWiFiRepository
) :
    BaseViewModel() {

    private val mutableUiState = MutableResult<UiState<Unit>>()
    val uiState: Result<UiState<Unit>> = mutableUiState

    private val mutableSuccess = MutableResult<Boolean>()
    val success: Result<Boolean> = mutableSuccess

    private val mutableBackup = MutableResult<Boolean>()
    val backup: Result<Boolean> = mutableBackup

    /**
     * Holds the client id from the last configuration update, or an empty string when that update
     * was unsuccessful.
     */
    private val mutableClientId = MutableResult<String>()

    fun addInitialCode(deviceId: String, initialCode: String, bleName: String): Job =
        viewModelScope.launch {
            try {
                mutableUiState.value = UiState.Loading
                when (val apiResult = apiRepo.addInitialCode(deviceId, initialCode, bleName)) {
                    is DataResult.Success -> {
                        mutableUiState.value = UiState.Success(Unit)
                        mutableSuccess.value = true
                    }

                    is DataResult.Failure -> {
                        mutableUiState.value = UiState.Failure(apiResult.code, apiResult.message)
                        mutableSuccess.value = false
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                // A cancelled job publishes no failure, so uiState may stay at Loading. Any other
                // throwable becomes Failure with code 20001 and the message of the throwable.
                if (e !is CancellationException) {
                    mutableUiState.value = UiState.Failure(code = 20001, e.message)
                    mutableSuccess.value = false
                }
            }
        }

    fun checkInitialCode(bleName: String, p2pDid: String): Job =
        viewModelScope.launch {
            try {
                mutableUiState.value = UiState.Loading
                // If the name is non-empty and DeviceManager maps it to a non-empty value, the
                // device counts as backed up and the API is not called.
                if (bleName.isNotEmpty() && DeviceManager.pgkNameOrEmpty(bleName).isNotEmpty()) {
                    mutableUiState.value = UiState.Success(Unit)
                    mutableBackup.value = true
                    return@launch
                }
                when (val apiResult = apiRepo.checkInitialCode(p2pDid, bleName)) {
                    is DataResult.Success -> {
                        mutableUiState.value = UiState.Success(Unit)
                        // When the API call succeeds, the backup flag is taken from the server's
                        // isBackup field.
                        mutableBackup.value = apiResult.data.isBackup
                    }

                    is DataResult.Failure -> {
                        mutableUiState.value = UiState.Failure(apiResult.code, apiResult.message)
                        mutableBackup.value = false
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                if (e !is CancellationException) {
                    mutableUiState.value = UiState.Failure(code = 20001, e.message)
                    mutableBackup.value = false
                }
            }
        }

    fun configCellularNetwork(bluetoothBean: BluetoothBean): Job =
        viewModelScope.launch {
            runCatching {
                configuratorWiFiRepository.configuratorWiFi(
                    bluetoothBean, "", ""
                ).filterNot {
                    it.isSuccessful && it.clientId.isNullOrEmpty()
                }.collectLatest {
                    if (it.isSuccessful) {
                        mutableClientId.value = it.clientId
                    } else {
                        mutableClientId.value = ""
                    }
                }
            }.exceptionOrNull()?.printStackTrace()
        }

    /**
     * Returns the same holder as backup, so both expose the same values.
     */
    fun backupResult(): Result<Boolean> = backup

}
