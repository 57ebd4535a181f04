/*
 * Exposes host lock-list state as LiveData. Stream-based use cases for host locks and parallel
 * commands are mapped onto Data values: responseType 1 at start, 0 per result, -1 on error and 2
 * on completion. Lock deletion mirrors the remote repository's Data and updates the local cache
 * only after success. After a successful lock-info fetch or a local-lock load, the function
 * whitelist refresh runs on a background dispatcher and StudentUtil is cleared. onCleared cancels
 * the last lock-info job and unsubscribes the host-lock and parallel-command streams.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.data.api.RemoteRepository
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.api.network.Error
import com.pg.smartlocker.data.api.network.request.FunctionWhiteApiRequest
import com.pg.smartlocker.data.api.network.response.FunctionWhiteApiResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.cache.repository.LocalRepository
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.data.provider.HostLockData
import com.pg.smartlocker.data.source.LockInfoDataSource
import com.pg.smartlocker.domain.repositories.AccessRepository
import com.pg.smartlocker.domain.usecases.HostLockListUseCase
import com.pg.smartlocker.domain.usecases.ParallelCommandUseCase
import com.pg.smartlocker.utils.StudentUtil

import java.util.LinkedList
import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import rx.subscriptions.CompositeSubscription

class HostLockListViewModel(
    private val remoteRepository: RemoteRepository,
    private val localRepository: LocalRepository,
    private val parallelCommandUseCase: ParallelCommandUseCase,
    private val hostLockListUseCase: HostLockListUseCase,
    private val accessRepository: AccessRepository
) : ViewModel() {

    /**
     * Overwritten by each fetchLockInfo call, so only the latest fetch is cancelled in onCleared.
     */
    private var lockInfoJob: Job? = null //获取门锁信息任务

    private val subscriptions = CompositeSubscription()

    override fun onCleared() {
        super.onCleared()
        cancelLockInfoJob()
        subscriptions.clear()
    }

    private fun cancelLockInfoJob() {
        // The let guards against null, and only a still-active job is cancelled.
        lockInfoJob?.let { if (it.isActive) lockInfoJob?.cancel() }
    }

    fun getRemoteData() = remoteRepository.remoteData

    /**
     * For example, a stream that yields one result and completes produces Data(1), then Data(0,
     * data), then Data(2). A failure instead ends with Data(-1) holding the throwable's message.
     */
    fun executeParallelCommand(houseId: Long, cmdTag: Int): MutableLiveData<Data<Any?>> =
        MediatorLiveData<Data<Any?>>().apply {
            value = Data(1)
            subscriptions.add(parallelCommandUseCase.getParallelCommand(houseId, cmdTag).subscribe(
                {
                    value = Data(responseType = 0, data = it)
                },
                {
                    value = Data(responseType = -1, error = Error(it.message))
                },
                {
                    value = Data(responseType = 2)
                }
            ))
        }

    fun deleteLock(bluetoothBean: BluetoothBean): MutableLiveData<Data<Any?>> =
        MediatorLiveData<Data<Any?>>().apply { addSource(
            remoteRepository.deleteLock(bluetoothBean)) {
                // A null Data or an unlisted responseType matches no branch, so the previous value
                // is kept.
                when (it?.responseType) {
                    1 ->  value = Data(responseType = 1)
                    // Analytics logging and local removal happen only on responseType 0, so the
                    // local list keeps the lock while the remote delete is pending or after it
                    // fails.
                    0 -> {
                        value = Data(responseType = 0, data = it.data)
                        AnalyticsManager.getInstance().logEvent("DeleteLock", "isHost", "Y")
                        localRepository.removeLocker(bluetoothBean)
                    }
                    -1 -> value = Data(-1, error = it.error)
                }
            }
        }

    /**
     * Uses the same 1 → 0 per emission → -1 on error or 2 on completion sequence as
     * executeParallelCommand.
     */
    fun loadHostLocks(): MutableLiveData<Data<Any?>> = MediatorLiveData<Data<Any?>>().apply {
        value = Data(1)
        subscriptions.add(hostLockListUseCase.hostLocks.subscribe(
            {
                value = Data(responseType = 0, data = it)
            }, {
                value = Data(responseType = -1, error = Error(it.message))
            }, {
                value = Data(responseType = 2)
            }
        ))
    }

    /**
     * @param bluetoothBean 设备信息
     * 获取锁信息
     */
    fun fetchLockInfo(bluetoothBean: BluetoothBean): LiveData<Resource<BluetoothBean>> =
        MutableLiveData<Resource<BluetoothBean>>().apply {
            value = Resource.Loading
            lockInfoJob = viewModelScope.launch {
                try {
                    val result = LockInfoDataSource.fetchLockInfo(bluetoothBean)
                    value = Resource.Success(result)
                    // Runs only after the fetch returns; if fetchLockInfo throws, both the
                    // whitelist check and StudentUtil.clear are skipped.
                    fetchFunctionWhiteList()//这里获取完锁信息判断一下是否需要刷新功能白名单
                    StudentUtil.clear()
                } catch (cause: Throwable) {
                    // Cancellation posts nothing, leaving the value at Loading.
                    if (cause is CancellationException) {
                        // Manually cancelled, so don't worry about handling
                    } else {
                        value = Resource.Error(cause)
                    }
                }
            }
        }

    /**
     * Returns the repository's LiveData unchanged. Every call also starts a whitelist check and
     * clears StudentUtil as a side effect.
     */
    fun getLocalLocks(houseId:Long): MutableLiveData<Data<LinkedList<HostLockData>>> {
        return localRepository.observeHostLocks(houseId).also {
            fetchFunctionWhiteList()//这里获取完锁信息判断一下是否需要刷新功能白名单
            StudentUtil.clear()
        }
    }

    fun fetchFunctionWhiteList()  {
        // Runs off the main thread on Dispatchers.Default; the caller returns immediately.
        viewModelScope.launch(Dispatchers.Default) {
            try {
                if (LockerConfig.shouldRefreshWhitelist()) {
                    // The flag is cleared before the request, so a second call arriving meanwhile
                    // skips the upload. After a Failure or an exception, this method does nothing
                    // until the flag becomes true again.
                    LockerConfig.setShouldRefreshWhitelist(false)
                    // api request
                    val requestBody = FunctionWhiteApiRequest.createUserTapComRequestBody(LockerConfig.getUserEmail())
                    // A reply whose code is not a success is a Failure; a failed request throws
                    // into the catch below.
                    val result = accessRepository.uploadFunctionWhitelist(requestBody).let {
                        if (it.isSuccess()) Result.Success(it) else Result.Failure(it.code, it.message)
                    }
                    when (result) {
                        is Result.Success<*> -> {
                            // The cast assumes a Success carries a FunctionWhiteApiResponse; a
                            // ClassCastException would reach the catch below.
                            val response = (result.data as FunctionWhiteApiResponse)
                            // On Failure this is not written, so isTapComInWhiteList keeps its
                            // earlier value.
                            LockerConfig.setTapComInWhiteList(response.inWhiteList())
                        }
                        is Result.Failure -> {
                        }
                    }
                }
            } catch (e: Exception){
                // Errors are only printed; no LiveData or caller is notified of a whitelist
                // failure.
                e.printStackTrace()
            }
        }
    }

    /**
     * 数据本地的移动
     */
    fun moveChildLock(
        childList: List<HostLockData>,
        fromChildPosition: Int,
        toChildPosition: Int
    ) = localRepository.moveChildLock(childList, fromChildPosition, toChildPosition)
}
