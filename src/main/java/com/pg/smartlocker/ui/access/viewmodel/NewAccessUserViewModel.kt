/*
 * Backs the new-user form: loads the lock's departments and positions, proposes a user ID (the
 * account's own or a random one) through UserAccountIdRepository, and checks on the server that
 * an e-mail's user list is not full and that a user ID is free. uiState and
 * userAccountIdFailure report the ID request; the other checks report as Resource values.
 */
package com.pg.smartlocker.ui.access.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.access.Department
import com.pg.smartlocker.data.access.Position
import com.pg.smartlocker.data.api.network.BaseResponseBean
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.ErrorInfo
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.data.bean.UiState
import com.pg.smartlocker.domain.repositories.UserAccountIdRepository
import com.pg.smartlocker.ui.viewmodels.awaitFirst
import com.pg.smartlocker.ui.viewmodels.awaitSuccess
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class NewAccessUserViewModel(
    private val userAccountIdRepository: UserAccountIdRepository,
    private val netManager: PGNetManager = PGNetManager.getInstance()
) : ViewModel() {
    /**
     * Set only after a successful load; a failed or cancelled load keeps the previous lists.
     */
    val departments = MutableLiveData<List<Department>?>()
    val positions = MutableLiveData<List<Position>?>()

    private val mutableUiState = MutableSharedFlow<UiState<Long>>(extraBufferCapacity = 1)
    val uiState: SharedFlow<UiState<Long>> = mutableUiState

    /**
     * Unlike the other flows, this one keeps the last ID, so a collector that starts later (for
     * example after rotation) still receives it.
     */
    private val mutableUserId = MutableSharedFlow<Long>(replay = 1)
    val userId: SharedFlow<Long> = mutableUserId

    private val mutableUserAccountIdFailure = MutableSharedFlow<ErrorInfo>(extraBufferCapacity = 1)
    val userAccountIdFailure: SharedFlow<ErrorInfo> = mutableUserAccountIdFailure

    private var loadJob: Job? = null
    /**
     * Both server checks share this job, so starting one cancels the other's pending request.
     */
    private var requestJob: Job? = null

    /**
     * The LiveData starts as Loading and receives Success with the block's result or Error; on
     * cancellation it stays at Loading, and the returned job lets the caller cancel it.
     */
    private fun <T> launchResource(block: suspend () -> T): Pair<LiveData<Resource<T>>, Job> {
        val liveData = MutableLiveData<Resource<T>>(Resource.Loading)
        val job = viewModelScope.launch {
            try {
                liveData.value = Resource.Success(block())
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                liveData.value = Resource.Error(t)
            }
        }
        return liveData to job
    }

    fun loadData(bluetoothBean: BluetoothBean): LiveData<Resource<Unit>> {
        // An earlier load is cancelled so its answer cannot overwrite a newer one.
        loadJob?.cancel()
        val (liveData, job) = launchResource {
            val response = netManager.getDepAndPos(bluetoothBean).awaitSuccess()
            // viewModelScope runs on the main thread, so setting value directly is allowed.
            departments.value = response.departments
            positions.value = response.positions
        }
        loadJob = job
        return liveData
    }

    fun cancelLoadData() {
        loadJob?.cancel()
    }

    /** The answer is handed back whatever its code: the screen reads isAccessUserFull. */
    fun checkAccessUser(bluetoothBean: BluetoothBean, email: String): LiveData<Resource<BaseResponseBean>> {
        requestJob?.cancel()
        // awaitFirst keeps every answer, whatever its code, as Success; only a thrown error
        // becomes Error.
        val (liveData, job) = launchResource { netManager.checkFull(email).awaitFirst() }
        requestJob = job
        return liveData
    }

    fun checkUserId(bluetoothId: String, userId: Long): LiveData<Resource<BaseResponseBean>> {
        requestJob?.cancel()
        // The ID is sent as a decimal string, with null as the second argument.
        val (liveData, job) = launchResource { netManager.checkUserId(userId.toString(), null).awaitFirst() }
        requestJob = job
        return liveData
    }

    fun cancelRequest() {
        requestJob?.cancel()
    }

    /**
     * Calls are not cancelled by other calls, so overlapping requests can each emit a result.
     */
    fun requestUserId(bluetoothId: String, isRandom: Boolean) {
        viewModelScope.launch {
            mutableUiState.emit(UiState.Loading)
            try {
                val id = userAccountIdRepository.getAccountId(bluetoothId, isRandom)
                mutableUiState.emit(UiState.Success(id))
                mutableUserId.emit(id)
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                // The same fallback as elsewhere: a missing, non-numeric or untyped code becomes
                // 20001, sent both as a Failure state and as an ErrorInfo.
                val code = (t as? ResponseThrowable)?.code?.toIntOrNull() ?: 20001
                mutableUiState.emit(UiState.Failure(code, t.message))
                mutableUserAccountIdFailure.emit(ErrorInfo(code, t.message))
            }
        }
    }
}
