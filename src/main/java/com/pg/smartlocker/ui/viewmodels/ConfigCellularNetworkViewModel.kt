/*
 * Runs Bluetooth requests for the device in a BluetoothBean and publishes their progress and
 * results over hot shared flows. Each call launches a coroutine in viewModelScope, emits Loading
 * on the UI-state flow, then calls a repository and emits a success or failure state. Payloads go
 * to separate flows: the Wi-Fi status result goes to the data flow, and the returned command
 * status string goes to the status flow.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.bean.UiState
import com.pg.smartlocker.data.bean.cmd.CmdResponse
import com.pg.smartlocker.data.ble.cmd.QueryLteConnectStatusCmd
import com.pg.smartlocker.domain.repositories.ConfiguratorWiFiRepository
import com.pg.smartlocker.domain.repositories.LteConnectStatusRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class ConfigCellularNetworkViewModel(
    private val configuratorWiFiRepository: ConfiguratorWiFiRepository,
    private val lteConnectStatusRepo: LteConnectStatusRepo
) : ViewModel() {
    /**
     * These flows have no replay or buffer, so emit suspends until every current collector takes
     * the value, and the value is lost if nothing is collecting yet.
     */
    private val uiStateFlow: MutableSharedFlow<UiState<Any?>> = MutableSharedFlow()
    val uiStateFlowReadOnly: SharedFlow<UiState<Any?>> = uiStateFlow.asSharedFlow()
    private val dataFlow: MutableSharedFlow<Any?> = MutableSharedFlow()
    val dataFlowReadOnly: SharedFlow<Any?> = dataFlow.asSharedFlow()

    private val statusFlow: MutableSharedFlow<String> = MutableSharedFlow()
    val statusFlowReadOnly: SharedFlow<String> = statusFlow.asSharedFlow()

    /**
     * Runs on Dispatchers.IO, while queryLteConnectStatus uses viewModelScope's default
     * dispatcher.
     */
    fun configCellularNetwork(bluetoothBean: BluetoothBean): Job = viewModelScope.launch(Dispatchers.IO) {
        uiStateFlow.emit(UiState.Loading)
        try {
            val result = configuratorWiFiRepository.configLte(bluetoothBean)
            // Success(Unit) follows whenever configLte returns, whatever its Result. A
            // non-success outcome shows up only on dataFlow, as the string "Config failed".
            uiStateFlow.emit(UiState.Success(Unit))
            if (result is Result.Success) {
                // Emit the data returned by the repository
                dataFlow.emit(result.data)
            } else {
                dataFlow.emit("Config failed")
            }
        } catch (e: Throwable) {
            // A thrown error maps to fixed code 20001 with the exception message, which may be
            // null, and nothing is sent on dataFlow.
            uiStateFlow.emit(UiState.Failure(code = 20001, message = e.message))
            e.printStackTrace()
        }
    }

    fun queryLteConnectStatus(bluetoothBean: BluetoothBean): Job = viewModelScope.launch {
        uiStateFlow.emit(UiState.Loading)
        try {
            val result = lteConnectStatusRepo.setLteConnectMode(bluetoothBean,"01")
            when (result) {
                is Result.Success -> {
                    uiStateFlow.emit(UiState.Success(Unit))
                    // The status string is emitted only after the Success state, and only on a
                    // Success result.
                    val status = result.data.cmd.status
                    statusFlow.emit(status)
                }

                is Result.Failure -> {
                    LogUtils.logDebug("code: ${result.code}, message: ${result.message}")
                    uiStateFlow.emit(UiState.Failure(result.code, result.message))
                }
            }
        } catch (e: Throwable) {
            uiStateFlow.emit(UiState.Failure(code = 20001, message = e.message))
            e.printStackTrace()
        }
    }
}
