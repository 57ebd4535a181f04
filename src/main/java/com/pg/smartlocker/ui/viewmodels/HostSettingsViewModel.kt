/*
 * The lock settings tab: sends the wake-up configuration to a hub-connected lock (wakeUpResult or
 * wakeUpError, with uiState showing the request) and checks a long-term tenant out of the lock
 * through CheckOutRepository.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.ErrorInfo
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.data.bean.UiState
import com.pg.smartlocker.data.bean.hub.LockConfigurationResponse
import com.pg.smartlocker.domain.repositories.CheckOutRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class HostSettingsViewModel(
    private val lockWakeUp: LockWakeUp,
    private val checkOutRepository: CheckOutRepository
) : ViewModel() {
    private val wakeUpResult = MutableLiveData<LockConfigurationResponse>()
    private val wakeUpError = MutableLiveData<ErrorInfo>()
    private val uiState = MutableLiveData<UiState<Unit>>()

    fun getWakeUpResult(): LiveData<LockConfigurationResponse> = wakeUpResult

    fun getWakeUpError(): LiveData<ErrorInfo> = wakeUpError

    fun getUiState(): LiveData<UiState<Unit>> = uiState

    /**
     * uiState is not touched here. Passing null lets LockWakeUp use the bean's own master code. A
     * lock without a hubId fails its require check before any connection, and that
     * IllegalArgumentException arrives in wakeUpError with code 20001.
     */
    fun wakeUpLock(bluetoothBean: BluetoothBean) {
        viewModelScope.launch {
            try {
                wakeUpResult.value = lockWakeUp.wakeUp(bluetoothBean, null)
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                wakeUpError.value = t.toErrorInfo()
            }
        }
    }

    /**
     * The outcome is reported twice: on the shared uiState, with the mapped code and message, and
     * on the LiveData returned for this call, which holds the raw Throwable.
     */
    fun checkOut(bluetoothBean: BluetoothBean): LiveData<Resource<Unit>> {
        val result = MutableLiveData<Resource<Unit>>(Resource.Loading)
        // Set before launching so Loading is visible straight away. Success is only set after
        // checkOut returns without throwing.
        uiState.value = UiState.Loading
        viewModelScope.launch {
            try {
                checkOutRepository.checkOut(bluetoothBean)
                uiState.value = UiState.Success(Unit)
                result.value = Resource.Success(Unit)
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                val info = t.toErrorInfo()
                uiState.value = UiState.Failure(info.resultCode, info.resultMessage)
                result.value = Resource.Error(t)
            }
        }
        return result
    }
}
