/*
 * Runs the lock MAC address update use case for a Bluetooth bean and publishes its progress and
 * outcome on two shared flows that the activity collects. Loading, success and failure go to the
 * UI state flow, and true or false goes to the connect result flow.
 */
package com.pg.smartlocker.ui.activity.intercom

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.UiState
import com.pg.smartlocker.domain.usecases.UpdateLockMacAddressUseCase
import com.pg.smartlocker.ui.viewmodels.BaseViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class TapcomSettingGuideViewModel(
    private val updateLockMacAddressUseCase: UpdateLockMacAddressUseCase
) : BaseViewModel() {

    /**
     * With no replay or buffer, each emit waits for current collectors, and values emitted while
     * nobody collects are dropped.
     */
    private val uiStateFlow = MutableSharedFlow<UiState<Unit>>()
    val uiStateSharedFlow = uiStateFlow.asSharedFlow()
    private val connectResultFlow = MutableSharedFlow<Boolean>()
    val connectResultSharedFlow = connectResultFlow.asSharedFlow()

    fun autoScanBle(bluetoothBean: BluetoothBean) {
        performOperation(
            operation = {
                updateLockMacAddressUseCase.execute(bluetoothBean)
            },
            onLoading = { uiStateFlow.emit(UiState.Loading) },
            onSuccess = {
                uiStateFlow.emit(UiState.Success(Unit))
                connectResultFlow.emit(true)
            },
            onFailure = { _, _ ->
                uiStateFlow.emit(UiState.Failure())
                connectResultFlow.emit(false)
            }
        )
    }
}
