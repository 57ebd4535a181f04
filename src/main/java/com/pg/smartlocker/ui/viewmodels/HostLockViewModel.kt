/*
 * The lock screen's requests that run through the ViewModel: closing the welcome modes that are
 * active right now. uiState shows the request, refreshEvent asks the screen to redraw the lock
 * after a success and errorEvent reports a failure.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.ErrorInfo
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.bean.UiState
import com.pg.smartlocker.domain.usecases.CloseActiveWelcomeModesUseCase
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The three LiveData are shared by every call and keep their last value. An observer that attaches
 * later receives the last refresh or error again.
 */
class HostLockViewModel(
    private val closeActiveWelcomeModesUseCase: CloseActiveWelcomeModesUseCase
) : ViewModel() {
    private val uiState = MutableLiveData<UiState<Unit>>()
    private val refreshEvent = MutableLiveData<Unit>()
    private val errorEvent = MutableLiveData<ErrorInfo>()

    fun getUiState(): LiveData<UiState<Unit>> = uiState

    fun getRefreshEvent(): LiveData<Unit> = refreshEvent

    fun getErrorEvent(): LiveData<ErrorInfo> = errorEvent

    fun closeWelcomeMode(bluetoothBean: BluetoothBean) {
        // Loading is set before the coroutine starts, so the screen sees it even when the use case
        // fails at once.
        uiState.value = UiState.Loading
        viewModelScope.launch {
            val result = try {
                // The use case itself returns a Result. Exceptions are mapped to Result.Failure
                // through toErrorInfo, for example an exception without a server code becomes
                // Failure(20001, its message), so both kinds of failure take the same branch.
                closeActiveWelcomeModesUseCase.execute(bluetoothBean)
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                val info = t.toErrorInfo()
                Result.Failure(info.resultCode, info.resultMessage)
            }
            when (result) {
                is Result.Success -> {
                    uiState.value = UiState.Success(Unit)
                    // refreshEvent carries no data. Setting it again with Unit still notifies its
                    // observers, which makes the screen redraw the lock after each success.
                    refreshEvent.value = Unit
                }
                is Result.Failure -> {
                    uiState.value = UiState.Failure(result.code, result.message)
                    errorEvent.value = ErrorInfo(result.code, result.message)
                }
            }
        }
    }
}
