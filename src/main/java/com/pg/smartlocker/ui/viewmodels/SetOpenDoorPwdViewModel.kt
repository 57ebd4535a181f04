/*
 * After the owner set the lock's master passcode, sends the wake-up configuration with that
 * passcode to the hub-connected lock; the answer goes to lockConfigLiveData, a failure to
 * errorInfoLiveData.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.ErrorInfo
import com.pg.smartlocker.data.bean.hub.LockConfigurationResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class SetOpenDoorPwdViewModel(private val lockWakeUp: LockWakeUp) : ViewModel() {
    private val lockConfig = MutableLiveData<LockConfigurationResponse>()
    private val errorInfo = MutableLiveData<ErrorInfo>()

    fun getLockConfigLiveData(): LiveData<LockConfigurationResponse> = lockConfig

    fun getErrorInfoLiveData(): LiveData<ErrorInfo> = errorInfo

    fun sendWakeUpCmd(bluetoothBean: BluetoothBean, masterCode: String?) {
        viewModelScope.launch {
            try {
                lockConfig.value = lockWakeUp.wakeUp(bluetoothBean, masterCode)
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                errorInfo.value = t.toErrorInfo()
            }
        }
    }
}
