/*
 * Runs two Bluetooth test queries on the ViewModel scope and exposes their answers as strings
 * through LiveData. Each method calls a repository, casts the returned command to its specific
 * type on success and hands the value on, while failures are only logged. The two queries share no
 * state and can run in any order.
 */
package com.pg.smartlocker.ui.activity.test.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.ble.cmd.QueryClientIdCmd
import com.pg.smartlocker.data.ble.cmd.QueryLteConnectStatusCmd
import com.pg.smartlocker.domain.repositories.ClientIdRepo
import com.pg.smartlocker.domain.repositories.LteConnectStatusRepo
import kotlinx.coroutines.launch

class TestViewModel(
    private val clientIdRepo: ClientIdRepo,
    private val lteConnectStatusRepo: LteConnectStatusRepo
) : ViewModel() {

    /**
     * Receives a value only after a successful client-ID query; failures leave it unchanged.
     */
    var clientIdLiveData = MutableLiveData<String>()

    var lteConnectStatusLiveData = MutableLiveData<String>()

    // 查询客户端ID
    fun queryClientId(bluetoothBean: BluetoothBean) {
        viewModelScope.launch {
            // runCatching captures any exception from the repository call or the cast, so such an
            // error leaves the LiveData untouched and is written to the debug log.
            runCatching {
                when (val result = clientIdRepo.fetchClientId(bluetoothBean)) {
                    is Result.Success -> {
                        // The success payload must carry a QueryClientIdCmd; any other command
                        // type throws ClassCastException, which runCatching catches and logs.
                        val cmd = result.data.cmd as QueryClientIdCmd
                        clientIdLiveData.postValue(cmd.clientId)
                    }
                    is Result.Failure -> LogUtils.logDebug("code: ${result.code}, message: ${result.message}")
                }
            }.onFailure { LogUtils.logDebug("queryClientId error: ${it.message}") }
        }
    }

    // 查询LTE连接状态
    fun queryLteConnectStatus(bluetoothBean: BluetoothBean, mode: String) {
        viewModelScope.launch {
            runCatching {
                // The mode string is sent with the request, and the status is read from the
                // command carried in the result.
                val result = lteConnectStatusRepo.setLteConnectMode(
                    bluetoothBean = bluetoothBean,
                    mode = mode
                )
                when (result) {
                    is Result.Success -> {
                        // As with the client-ID query, only a QueryLteConnectStatusCmd yields a
                        // status; another type throws inside runCatching, which logs it.
                        val cmd = result.data.cmd as QueryLteConnectStatusCmd
                        lteConnectStatusLiveData.postValue(cmd.status)
                    }
                    is Result.Failure -> {
                        LogUtils.logDebug("code: ${result.code}, message: ${result.message}")
                    }
                }
            }.onFailure { LogUtils.logDebug("queryLteConnectStatus error: ${it.message}") }
        }
    }
}
