/*
 * Holds toolbar state for the push message screen and wraps the push-message use cases as LiveData
 * results. loadingState and editVisibleState are exposed read-only and change only through
 * setLoading and setEditVisible. Each load, update or delete call returns a new LiveData. That
 * LiveData first holds Data(1), then Data(0, result) or Data(-1, null, Error(message)) from the
 * use case subscription.
 */
package com.pg.smartlocker.ui.activity.push

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.api.network.Error
import com.pg.smartlocker.data.bean.PushMessage
import com.pg.smartlocker.domain.repositories.InviteListRepository
import com.pg.smartlocker.domain.usecases.DeletePushMessageUseCase
import com.pg.smartlocker.domain.usecases.PushSystemMessageListUseCase
import com.pg.smartlocker.domain.usecases.UpdatePushMessageUseCase

class PushMessageViewModel(
    private val pushSystemMessageListUseCase: PushSystemMessageListUseCase,
    private val updatePushMessageUseCase: UpdatePushMessageUseCase,
    private val deletePushMessageUseCase: DeletePushMessageUseCase,
    private val inviteListRepository: InviteListRepository
) : ViewModel() {

    private val _loadingState = MutableLiveData<Boolean>()
    private val _editVisibleState = MutableLiveData<Boolean>()

    val loadingState: LiveData<Boolean>
        get() = _loadingState

    val editVisibleState: LiveData<Boolean>
        get() = _editVisibleState

    fun setLoading(isLoading: Boolean) {
        _loadingState.value = isLoading
    }

    fun setEditVisible(isVisible: Boolean) {
        _editVisibleState.value = isVisible
    }

    /**
     * Each call starts a new subscription and returns its own LiveData, which the view model does
     * not keep, so callers must observe the returned object.
     */
    fun loadSystemMessages(): MutableLiveData<Data<List<PushMessage>?>> {
        val liveData = MutableLiveData<Data<List<PushMessage>?>>()
        // Set before subscribing; a use case that emits at once replaces this value before the
        // LiveData is returned.
        liveData.value = Data(1)
        pushSystemMessageListUseCase.execute().subscribe({ list ->
            liveData.value = Data(0, list)
        }, {
            // Only the throwable's message is kept, and its type and stack are dropped.
            liveData.value = Data(-1, null, Error(it.message))
        })
        return liveData
    }

    /**
     * Same pattern as loadSystemMessages, with the use case's Boolean result wrapped as Data(0,
     * it).
     */
    fun updatePushMessages(updateList: List<PushMessage>): MutableLiveData<Data<Boolean?>> {
        val liveData = MutableLiveData<Data<Boolean?>>()
        liveData.value = Data(1)
        updatePushMessageUseCase.execute(updateList).subscribe({
            liveData.value = Data(0, it)
        }, {
            liveData.value = Data(-1, null, Error(it.message))
        })
        return liveData
    }

    /**
     * Same pattern again, passing the list to the delete use case.
     */
    fun deletePushMessages(deleteList: List<PushMessage>): MutableLiveData<Data<Boolean?>> {
        val liveData = MutableLiveData<Data<Boolean?>>()
        liveData.value = Data(1)
        deletePushMessageUseCase.execute(deleteList).subscribe({
            liveData.value = Data(0, it)
        }, {
            liveData.value = Data(-1, null, Error(it.message))
        })
        return liveData
    }

    /**
     * Calls the repository directly with no LiveData wrapping, so callers need a coroutine scope.
     */
    suspend fun getInviteList() = inviteListRepository.getInviteList()
}
