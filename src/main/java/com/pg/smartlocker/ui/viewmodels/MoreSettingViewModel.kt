/*
 * Sends the wake-up configuration to a hub-connected lock from its settings screen; the answer
 * goes to lockConfiguration, a failure to errorInfo.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.ErrorInfo
import com.pg.smartlocker.data.bean.hub.LockConfigurationResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class MoreSettingViewModel(private val lockWakeUp: LockWakeUp) : ViewModel() {
    private val lockConfiguration = MutableLiveData<LockConfigurationResponse>()
    private val errorInfo = MutableLiveData<ErrorInfo>()

    fun getLockConfiguration(): LiveData<LockConfigurationResponse> = lockConfiguration

    fun getErrorInfo(): LiveData<ErrorInfo> = errorInfo

    fun wakeUpLock(bluetoothBean: BluetoothBean) {
        viewModelScope.launch {
            try {
                lockConfiguration.value = lockWakeUp.wakeUp(bluetoothBean, null)
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                errorInfo.value = t.toErrorInfo()
            }
        }
    }
}

/** The server or lock code of a failure when it carries one (20001 otherwise) with its message. */
internal fun Throwable.toErrorInfo(): ErrorInfo =
    ErrorInfo((this as? ResponseThrowable)?.code?.toIntOrNull() ?: 20001, message)
