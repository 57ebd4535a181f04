/*
 * Exposes guest lock-list state to observers as LiveData. Guest locks come from a use case stream,
 * and lock details are fetched in a viewModelScope coroutine through LockInfoDataSource.
 * Reordering is passed to the local repository, and check-out runs through CheckOutRepository. The
 * only job cancelled when the ViewModel is cleared is the most recent lock-info fetch, held in
 * fetchJob.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pg.smartlocker.data.api.RemoteRepository
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.api.network.Error
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.data.ble.BluetoothRepository
import com.pg.smartlocker.data.cache.repository.LocalRepository
import com.pg.smartlocker.data.source.LockInfoDataSource
import com.pg.smartlocker.domain.repositories.CheckOutRepository
import com.pg.smartlocker.domain.usecases.GuestLockListUseCase

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class GuestLockListViewModel(
    private val remoteRepository: RemoteRepository,
    private val localRepository: LocalRepository,
    private val bluetoothRepository: BluetoothRepository,
    private val guestLockListUseCase: GuestLockListUseCase,
    private val checkOutRepository: CheckOutRepository,
) : ViewModel() {

    /**
     * Reassigned by every fetchLockInfo call, so it points only at the latest fetch coroutine;
     * earlier ones are no longer referenced here.
     */
    private var fetchJob: Job? = null //获取门锁信息任务
    private var checkOutJob: Job? = null

    override fun onCleared() {
        super.onCleared()
        cancelFetchJob()
    }

    private fun cancelFetchJob() {
        // Cancels only when a job exists and is still active; a completed or absent job is left
        // untouched.
        if (fetchJob != null && fetchJob?.isActive == true) {
            fetchJob?.cancel()
        }
    }

    /**
     * Emits Data(responseType = 1) immediately, then 0 with the lock list for each value the
     * stream delivers, or -1 carrying the throwable's message if it fails. No source is added, so
     * the LiveData holds only values set by these callbacks.
     */
    fun loadGuestLocks(): MutableLiveData<Data<Any?>> = MediatorLiveData<Data<Any?>>().apply {
        value = Data(responseType = 1)
        guestLockListUseCase.guestLocks.subscribe(
            { locks -> value = Data(responseType = 0, data = locks)},
            { throwable -> value = Data(responseType = -1, error = Error(throwable.message))}
        )
    }

    fun getRemoteLocks() = remoteRepository.remoteData

    /**
     * @param bluetoothBean 设备信息
     * 获取锁信息
     */
    fun fetchLockInfo(bluetoothBean: BluetoothBean): LiveData<Resource<BluetoothBean>> =
        MutableLiveData<Resource<BluetoothBean>>().apply {
            // Set synchronously before the coroutine starts, so an observer sees Loading before
            // any Success or Error.
            value = Resource.Loading
            fetchJob = viewModelScope.launch {
                try {
                    val result = LockInfoDataSource.fetchLockInfo(bluetoothBean)
                    value = Resource.Success(result)
                } catch (cause: Throwable) {
                    // A cancelled fetch, such as one stopped by onCleared, posts nothing, so the
                    // last value stays Loading instead of becoming an Error.
                    if (cause is CancellationException) {
                        // Manually cancelled, so don't worry about handling
                    } else {
                        value = Resource.Error(cause)
                    }
                }
            }
        }

    /**
     * 数据本地的移动
     */
    fun moveLock(dataList: List<BluetoothBean>, fromPosition: Int, toPosition: Int) {
        localRepository.moveLock(dataList, fromPosition, toPosition)
    }

    /**
     * The check-out coroutine runs with checkOutRepository as receiver inside viewModelScope, so
     * clearing the ViewModel cancels it.
     */
    fun checkOut(bluetoothBean: BluetoothBean): LiveData<Resource<Any?>> = MutableLiveData<Resource<Any?>>().apply {
        checkOutJob = viewModelScope.launch {
            with(checkOutRepository) { checkOutCoroutine(bluetoothBean) }
        }
    }

    /**
     * Checks the long-term key out and reports on the LiveData checkOut returned: Loading, then
     * Success, or Error with the failure. Cancelling is passed on.
     */
    private suspend fun MutableLiveData<Resource<Any?>>.checkOutCoroutine(bluetoothBean: BluetoothBean) {
        value = Resource.Loading
        try {
            checkOutRepository.checkOut(bluetoothBean)
            value = Resource.Success(null)
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            value = Resource.Error(t)
        }
    }
}
