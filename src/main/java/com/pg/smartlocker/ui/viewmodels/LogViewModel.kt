/*
 * The lock's unlock records: syncs them from the lock into the local store (loadRecords,
 * getLockRecords), refreshes the lock's access users so records can be named (getAccessUsers),
 * and pages through the records kept on the server for hub-connected locks (queryMqttRecords,
 * answered through mqttRecords or mqttError).
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.LockerRecordBean
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.bean.ResultWrapper
import com.pg.smartlocker.domain.repositories.LockLogRepository
import com.pg.smartlocker.domain.repositories.MqttLockLogRepository
import com.pg.smartlocker.domain.repositories.SyncLockAccessUserListRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The local sync methods each return a fresh Resource LiveData per call. The server query instead
 * writes to the shared mqttRecords and mqttError, which have no Loading state and are overwritten
 * by each later query.
 */
class LogViewModel(
    private val lockLogRepository: LockLogRepository,
    private val mqttLockLogRepository: MqttLockLogRepository,
    private val syncLockAccessUserListRepository: SyncLockAccessUserListRepository
) : ViewModel() {
    private val mqttRecords = MutableLiveData<List<LockerRecordBean>>()
    private val mqttError = MutableLiveData<Throwable>()

    fun getMqttRecords(): LiveData<List<LockerRecordBean>> = mqttRecords

    fun getMqttError(): LiveData<Throwable> = mqttError

    /**
     * Runs block in viewModelScope and returns a LiveData that starts at Loading. It then holds
     * Success with the block's value, or Error with any throwable except cancellation; a cancelled
     * block leaves it at Loading.
     */
    private fun <T> resource(block: suspend () -> T): LiveData<Resource<T>> {
        val liveData = MutableLiveData<Resource<T>>(Resource.Loading)
        viewModelScope.launch {
            try {
                liveData.value = Resource.Success(block())
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                liveData.value = Resource.Error(t)
            }
        }
        return liveData
    }

    fun loadRecords(bluetoothBean: BluetoothBean, startTime: Long, endTime: Long): LiveData<Resource<List<LockerRecordBean>>> =
        resource { lockLogRepository.syncLockLogs(bluetoothBean, startTime, endTime) }

    /**
     * The same as loadRecords, so every call starts another sync from the lock.
     */
    fun getLockRecords(bluetoothBean: BluetoothBean, startTime: Long, endTime: Long): LiveData<Resource<List<LockerRecordBean>>> =
        loadRecords(bluetoothBean, startTime, endTime)

    /**
     * collect suspends until the sync flow completes, and users keeps the data of the last Success
     * emitted; other wrapper kinds are skipped. For example, Success(a) followed by a non-Success
     * gives a. A flow that ends without any Success throws, and resource reports that as
     * Resource.Error.
     */
    fun getAccessUsers(bluetoothBean: BluetoothBean): LiveData<Resource<List<AccessUser>>> = resource {
        var users: List<AccessUser>? = null
        syncLockAccessUserListRepository.syncLockAccessUserList(bluetoothBean).collect {
            if (it is ResultWrapper.Success) users = it.data
        }
        users ?: throw IllegalStateException("Access users could not be synced")
    }

    fun queryMqttRecords(bluetoothBean: BluetoothBean, startTimeMillis: Long, endTimeMillis: Long) {
        viewModelScope.launch {
            try {
                // A Result.Failure code is turned back into a string inside a ResponseThrowable,
                // so toErrorInfo can later parse it again: code 403 becomes "403" and then 403
                // once more.
                when (val result = mqttLockLogRepository.fetchAllLog(bluetoothBean, startTimeMillis, endTimeMillis, MQTT_PAGE_SIZE)) {
                    is Result.Success -> mqttRecords.value = result.data
                    is Result.Failure -> mqttError.value = ResponseThrowable(result.code.toString(), result.message)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                // Thrown errors reach mqttError unchanged, with cancellation excluded above.
                mqttError.value = t
            }
        }
    }

    companion object {
        /** Records asked for per page when reading the server's records. */
        private const val MQTT_PAGE_SIZE = 20
    }
}
