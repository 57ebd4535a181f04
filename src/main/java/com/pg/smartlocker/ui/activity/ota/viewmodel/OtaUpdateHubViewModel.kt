/*
 * After a hub firmware update, records the hub's new version for the lock on the server and
 * locally (UpdateHubInfoRepository); doneEvent or errorEvent tells the screen to go on.
 */
package com.pg.smartlocker.ui.activity.ota.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.ErrorInfo
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.domain.repositories.UpdateHubInfoRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class OtaUpdateHubViewModel(private val updateHubInfoRepository: UpdateHubInfoRepository) : ViewModel() {
    private val doneEvent = MutableLiveData<Unit>()
    private val errorEvent = MutableLiveData<ErrorInfo>()

    fun getDoneEvent(): LiveData<Unit> = doneEvent

    fun getErrorEvent(): LiveData<ErrorInfo> = errorEvent

    fun syncHub(bluetoothBean: BluetoothBean) {
        viewModelScope.launch {
            try {
                // The version the hub reports now, as HubOtaSuccessActivity stored it before this.
                val hubId = bluetoothBean.hubId ?: ""
                val version = LockerConfig.getHubLastVersion(hubId).takeUnless { it.isNullOrEmpty() }
                    ?: bluetoothBean.hubVersion ?: ""
                when (val result = updateHubInfoRepository.updateHubInfo(bluetoothBean.uuid, hubId, version)) {
                    is Result.Success -> doneEvent.value = Unit
                    is Result.Failure -> errorEvent.value = ErrorInfo(result.code, result.message)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                errorEvent.value = ErrorInfo((t as? ResponseThrowable)?.code?.toIntOrNull() ?: 20001, t.message)
            }
        }
    }
}
