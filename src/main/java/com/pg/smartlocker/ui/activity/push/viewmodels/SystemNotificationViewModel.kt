/*
 * Drives the system-notification screen by turning repository and use-case calls into events on
 * four shared flows. Each operation emits Loading on uiState first, then either Success followed
 * by a list or completion signal, or Failure with a code and message. The two listing calls hand
 * their work and callbacks to performOperation from BaseViewModel. Update and delete instead
 * subscribe to the value their use case returns, then move back into viewModelScope to emit.
 * Nothing inside the class reads the flows back, so collectors in the UI decide what each event
 * leads to.
 */
package com.pg.smartlocker.ui.activity.push.viewmodels

import androidx.lifecycle.viewModelScope
import com.pg.smartlocker.data.bean.Notification
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.bean.PushMessage
import com.pg.smartlocker.data.bean.UiState
import com.pg.smartlocker.domain.repositories.SystemNotificationRepository
import com.pg.smartlocker.domain.usecases.DeletePushMessageUseCase
import com.pg.smartlocker.domain.usecases.UpdatePushMessageUseCase
import com.pg.smartlocker.ui.viewmodels.BaseViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class SystemNotificationViewModel(
    private val systemNotificationRepository: SystemNotificationRepository,
    private val updatePushMessageUseCase: UpdatePushMessageUseCase,
    private val deletePushMessageUseCase: DeletePushMessageUseCase
) : BaseViewModel() {

    /**
     * With no replay or buffer, emit suspends until every current collector takes the value, and a
     * value emitted while nobody collects is lost, so collection must already be running before
     * any operation is called.
     */
    private val uiStateFlow = MutableSharedFlow<UiState<Unit>>()
    val uiState: SharedFlow<UiState<Unit>> = uiStateFlow.asSharedFlow()

    /**
     * Both fetch methods feed this one flow, so a collector cannot tell which call produced a
     * given list.
     */
    private val notificationListFlow = MutableSharedFlow<List<Notification>>()
    val notificationList: SharedFlow<List<Notification>> = notificationListFlow.asSharedFlow()

    /**
     * Carries no payload: one Unit per successful update, emitted only after uiState has reported
     * Success.
     */
    private val updateResultFlow = MutableSharedFlow<Unit>()
    val updateResult: SharedFlow<Unit> = updateResultFlow.asSharedFlow()

    private val deleteResultFlow = MutableSharedFlow<Unit>()
    val deleteResult: SharedFlow<Unit> = deleteResultFlow.asSharedFlow()

    /**
     * Uses the same callbacks as getSystemNotificationList, but the list it delivers is whatever
     * clearSystemNotifications returns.
     */
    fun getAlertSystemNotificationList() {
        performOperation(
            operation = {
                (systemNotificationRepository.clearSystemNotifications() as Result.Success<List<Notification>>).data
            },
            onLoading = {
                uiStateFlow.emit(UiState.Loading)
            },
            onSuccess = { notificationList: List<Notification> ->
                uiStateFlow.emit(UiState.Success(Unit))
                notificationListFlow.emit(notificationList)
            },
            onFailure = { code, message ->
                uiStateFlow.emit(UiState.Failure(code, message))
            }
        )
    }

    fun getSystemNotificationList() {
        performOperation(
            operation = {
                (systemNotificationRepository.fetchSystemNotifications() as Result.Success<List<Notification>>).data
            },
            onLoading = {
                uiStateFlow.emit(UiState.Loading)
            },
            onSuccess = { notificationList: List<Notification> ->
                uiStateFlow.emit(UiState.Success(Unit))
                notificationListFlow.emit(notificationList)
            },
            onFailure = { code, message ->
                uiStateFlow.emit(UiState.Failure(code, message))
            }
        )
    }

    fun updateNotificationList(list: List<PushMessage>) {
        viewModelScope.launch {
            try {
                uiStateFlow.emit(UiState.Loading)

                // The try block only covers failures raised before subscribe returns, such as
                // execute throwing; an error delivered later goes to the error callback instead.
                updatePushMessageUseCase.execute(list)
                    .subscribe(
                        {
                            // The subscribe callbacks run outside any coroutine, so each one
                            // launches a new coroutine in order to call the suspending emit.
                            viewModelScope.launch {
                                uiStateFlow.emit(UiState.Success(Unit))
                                updateResultFlow.emit(Unit)
                            }
                        },
                        { error: Throwable ->
                            viewModelScope.launch {
                                // Asynchronous failures and the catch block below both report the
                                // fixed code 20001 together with the throwable's message, which
                                // may be null.
                                uiStateFlow.emit(
                                    UiState.Failure(
                                        20001,
                                        error.message
                                    )
                                )
                            }
                        }
                    )
            } catch (e: Throwable) {
                e.printStackTrace()
                uiStateFlow.emit(UiState.Failure(20001, e.message))
            }
        }
    }

    /**
     * Mirrors updateNotificationList step for step, differing only in the use case called and in
     * signalling deleteResult rather than updateResult.
     */
    fun deleteNotificationList(list: List<PushMessage>) {
        viewModelScope.launch {
            try {
                uiStateFlow.emit(UiState.Loading)

                deletePushMessageUseCase.execute(list)
                    .subscribe(
                        {
                            // Success reaches uiState before deleteResult fires, because the two
                            // emits run in order within one coroutine.
                            viewModelScope.launch {
                                uiStateFlow.emit(UiState.Success(Unit))
                                deleteResultFlow.emit(Unit)
                            }
                        },
                        { error: Throwable ->
                            viewModelScope.launch {
                                uiStateFlow.emit(
                                    UiState.Failure(
                                        20001,
                                        error.message
                                    )
                                )
                            }
                        }
                    )
            } catch (e: Throwable) {
                e.printStackTrace()
                uiStateFlow.emit(UiState.Failure(20001, e.message))
            }
        }
    }
}
