/*
 * Drives Wi-Fi setup of a device over Bluetooth through the repository and turns each result it
 * reports into UI events. Each call runs in viewModelScope and emits Loading first, then client
 * ids, Failure or Success states, and ErrorInfo values on three separate shared flows. The
 * configure path reports at most one error per call, and the query path reports every failure. The
 * chosen WiFi is held apart in LiveData.
 */
package com.pg.smartlocker.ui.activity.wle.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.ErrorInfo
import com.pg.smartlocker.data.bean.UiState
import com.pg.smartlocker.data.source.model.WiFi
import com.pg.smartlocker.domain.repositories.ConfiguratorWiFiRepository
import com.pg.smartlocker.ui.viewmodels.BaseViewModel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConfiguratorWiFiLowEnergyViewModel(private val configuratorWiFiRepository: ConfiguratorWiFiRepository) : BaseViewModel() {

    /**
     * Built with no replay and no buffer, so an event emitted while nothing is collecting is
     * dropped, and emit suspends until every active collector has taken it.
     */
    private val stateEvents = MutableSharedFlow<UiState<*>>()
    /**
     * 请求接口的状态
     */
    val states = stateEvents.asSharedFlow()

    private val clientIdEvents = MutableSharedFlow<String>()
    val clientIds = clientIdEvents.asSharedFlow()

    private val errorEvents = MutableSharedFlow<ErrorInfo>()
    val errors = errorEvents.asSharedFlow()

    /**
     * Shared by the result branch and the catch block of one configWiFi call, so that it emits at
     * most one ErrorInfo. It is reset at the start of each call.
     */
    private var errorReported = false

    private val mutableWifi = MutableLiveData<WiFi>()
    val wifi: LiveData<WiFi> = mutableWifi

    /**
     * 配置 wifi
     */
    fun configWiFi(
        bluetoothBean: BluetoothBean,
        ssidHex: String,
        password: String,
    ) {
        viewModelScope.launch {
            try {
                stateEvents.emit(UiState.Loading)
                errorReported = false
                // Flow values whose successful result has a null or empty client id are discarded.
                // collectLatest cancels a block that is still emitting when a newer value arrives.
                withContext(Dispatchers.IO) {
                    configuratorWiFiRepository.configuratorWiFi(bluetoothBean, ssidHex, password)
                        .filterNot { it.isSuccessful && it.clientId.isNullOrEmpty() }
                        .collectLatest {
                            if (it.isSuccessful) {
                                clientIdEvents.emit(it.clientId)
                            } else {
                                stateEvents.emit(UiState.Failure())
                                if (!errorReported) {
                                    errorEvents.emit(
                                        ErrorInfo(
                                            resultCode = it.resultCode,
                                            resultMessage = it.resultMessage
                                        )
                                    )
                                    errorReported = true
                                }
                            }
                        }
                }
                // Success only when the flow completes without throwing and reported no failure.
                if (!errorReported) stateEvents.emit(UiState.Success(Unit))
            } catch (range: Throwable) {
                range.printStackTrace()
                if (range !is CancellationException) {
                    if (errorReported) {
                        // An error was already sent from a failed result, so a later exception
                        // adds no second report.
                        return@launch
                    }
                    errorReported = true
                    if (range is ResponseThrowable) {
                        stateEvents.emit(UiState.Failure())
                        errorEvents.emit(ErrorInfo(resultCode = range.code.toInt(), resultMessage = range.message))
                    } else {
                        stateEvents.emit(UiState.Failure())
                        // Exceptions other than ResponseThrowable carry the fixed code 20001 with
                        // the exception's message.
                        errorEvents.emit(ErrorInfo(resultCode = 20001, resultMessage = range.message))
                    }
                }
            }
        }
    }

    /**
     * Returns the launched Job and collects on the caller's dispatcher. It emits Success after
     * each successful result and reports every failure, because no one-error flag applies here.
     */
    fun queryWiFiConnectionStatus(bluetoothBean: BluetoothBean, ssidHex: String, password: String) = viewModelScope.launch {
        runCatching {
            stateEvents.emit(UiState.Loading)
            configuratorWiFiRepository.queryWiFiConnectionStatus(bluetoothBean, ssidHex, password)
                .collectLatest {
                    if (it.isSuccessful) {
                        clientIdEvents.emit(it.clientId)
                        stateEvents.emit(UiState.Success(Unit))
                    } else {
                        stateEvents.emit(UiState.Failure())
                        errorEvents.emit(ErrorInfo(resultCode = it.resultCode, resultMessage = it.resultMessage))
                    }
                }
        }.onFailure { e ->
            e.printStackTrace()
            // runCatching also catches cancellation, so this line stops a cancelled scope from
            // being shown as an error.
            if (e is CancellationException) return@launch
            if (e is ResponseThrowable) {
                stateEvents.emit(UiState.Failure())
                errorEvents.emit(ErrorInfo(resultCode = e.code.toInt(), resultMessage = e.message))
            } else {
                stateEvents.emit(UiState.Failure())
                errorEvents.emit(ErrorInfo(resultCode = 20001, resultMessage = e.message))
            }
        }
    }

    fun postWifi(wifi: WiFi?) {
        // Uses setValue, which LiveData allows only on the main thread.
        mutableWifi.value = wifi
    }
}
