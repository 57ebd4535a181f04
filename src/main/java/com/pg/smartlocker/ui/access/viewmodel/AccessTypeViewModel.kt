/*
 * Before a new passcode is made, asks the server whether the lock still has room for one more
 * (device check of type PASSWORD). uiState reports the request, successes fires when there is
 * room and failures carries the server's error code otherwise.
 */
package com.pg.smartlocker.ui.access.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.bean.CheckDeviceLimitType
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.UiState
import com.pg.smartlocker.ui.viewmodels.awaitFirst
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class AccessTypeViewModel(
    private val netManager: PGNetManager = PGNetManager.getInstance()
) : ViewModel() {
    /**
     * None of the three flows replays: a value emitted while no one collects is lost, and a late
     * collector never sees earlier states.
     */
    private val mutableUiState = MutableSharedFlow<UiState<Unit>>(extraBufferCapacity = 1)
    val uiState: SharedFlow<UiState<Unit>> = mutableUiState

    private val mutableSuccesses = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val successes: SharedFlow<Unit> = mutableSuccesses

    private val mutableFailures = MutableSharedFlow<Int>(extraBufferCapacity = 1)
    val failures: SharedFlow<Int> = mutableFailures

    fun checkPasswordLimit(bluetoothBean: BluetoothBean) {
        viewModelScope.launch {
            mutableUiState.emit(UiState.Loading)
            try {
                // Suspends until the first response arrives.
                val response = netManager.checkDeviceLimit(bluetoothBean.uuid, CheckDeviceLimitType.PASSWORD).awaitFirst()
                if (response.isSucess) {
                    // uiState is updated before successes fires, so a collector of both sees
                    // Success before it reacts.
                    mutableUiState.emit(UiState.Success(Unit))
                    mutableSuccesses.emit(Unit)
                } else {
                    mutableUiState.emit(UiState.Failure(response.intCode, response.errorInfo))
                    mutableFailures.emit(response.intCode)
                }
            } catch (e: CancellationException) {
                // Rethrown so a cancelled request, such as one cut off when the ViewModel is
                // cleared, is not reported as a failure.
                throw e
            } catch (t: Throwable) {
                // The error code is a string; a code that is missing or not a number, or an
                // exception of another type, gives 20001, e.g. "12a" gives 20001.
                val code = (t as? ResponseThrowable)?.code?.toIntOrNull() ?: 20001
                mutableUiState.emit(UiState.Failure(code, t.message))
                mutableFailures.emit(code)
            }
        }
    }
}
