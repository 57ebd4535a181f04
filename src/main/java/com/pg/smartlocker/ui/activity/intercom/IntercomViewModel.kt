/*
 * Turns a lock's BluetoothBean into a one-time TapCom code and reports the outcome through three
 * shared flows. createTapComForBluetooth picks the user-access path or the medium path from
 * isSupportAccessUser. Each path builds a validity window that starts now in the lock's time zone,
 * calls its use case through performIOOperation and sends the result to a handler. The handlers
 * publish Loading first, then either Success with the code on tapComCode, or Failure with an
 * ErrorInfo on errors. Screens should collect uiState, tapComCode and errors before they start a
 * creation.
 */
package com.pg.smartlocker.ui.activity.intercom

import androidx.lifecycle.viewModelScope
import com.pg.smartlocker.common.DateTimeUtils
import com.pg.smartlocker.common.ValidityUtils
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.ErrorInfo
import com.pg.smartlocker.data.bean.MediumTapComCodeInput
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.bean.UiState
import com.pg.smartlocker.data.bean.UserAccessTapComCodeInput
import com.pg.smartlocker.domain.bean.tapcom.MediumTapCom
import com.pg.smartlocker.domain.repositories.UserAccountIdRepository
import com.pg.smartlocker.domain.usecases.MediumTapComCreationUseCase
import com.pg.smartlocker.domain.usecases.UserTapComCreationUseCase
import com.pg.smartlocker.ui.viewmodels.BaseViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * IntercomViewModel
 * ---
 * Creates one-time TapCom codes for a lock:
 * - Start a UI loading state while the code is being created;
 * - If an error occurs, publish a failure state and an [ErrorInfo];
 * - On success, publish a success state and pass the code on.
 */
class IntercomViewModel(
    private val userTapComCreationUseCase: UserTapComCreationUseCase,
    private val mediumTapComCreationUseCase: MediumTapComCreationUseCase,
    private val userAccountIdRepository: UserAccountIdRepository,
) : BaseViewModel() {

    companion object {
        /**
         * Used as the name of every code created here, on both the user and the medium path.
         */
        private const val DEFAULT_ACCESS_USER = "TapCom"
    }

    /**
     * Has no replay buffer, so a state emitted while nothing collects is dropped, and a collector
     * that subscribes late never sees earlier states.
     */
    private val _uiState = MutableSharedFlow<UiState<Unit>>()
    val uiState: SharedFlow<UiState<Unit>> = _uiState.asSharedFlow()

    /**
     * Receives a code only after Success has been published, and an empty user code never reaches
     * it.
     */
    private val _tapComCode = MutableSharedFlow<CharSequence>()
    val tapComCode: SharedFlow<CharSequence> = _tapComCode.asSharedFlow()

    private val _errors = MutableSharedFlow<ErrorInfo>()
    val errors: SharedFlow<ErrorInfo> = _errors.asSharedFlow()

    /**
     * Launches in viewModelScope so that callers which do not suspend, such as onStartOperation,
     * can still publish. The emission stops if the ViewModel is cleared.
     */
    fun setUiState(uiState: UiState<Unit>) {
        viewModelScope.launch {
            _uiState.emit(uiState)
        }
    }

    /**
     * The start time comes from the lock's own time zone, and ValidityUtils derives the end from
     * that start and the bean, so both bounds share one zone.
     */
    fun createOneTimeMediumTapComCode(bluetoothBean: BluetoothBean) {
        performIOOperation(
            operation = {
                val validityStartTime = DateTimeUtils.getNowInTimeZone(bluetoothBean.timeZone)
                val validityEndTime = ValidityUtils.computeValidityEnd(
                    validityStartTime, bluetoothBean, bluetoothBean.timeZone)
                val input = MediumTapComCodeInput(
                    isOneTime = true,
                    firstName = DEFAULT_ACCESS_USER,
                    fromDateTime = validityStartTime,
                    toDateTime = validityEndTime)

                mediumTapComCreationUseCase.createTapCom(bluetoothBean, input)
            },
            onLoading = { setUiState(UiState.Loading) },
            onSuccess = { handleMediumResult(it) },
            onFailure = { errCode, errMsg ->
                reportFailure(errCode, errMsg)
            }
        )
    }

    /**
     * Locks that report access-user support get a per-account code, and all other locks use the
     * medium code path.
     */
    fun createTapComForBluetooth(bluetoothBean: BluetoothBean) {
        if(bluetoothBean.isSupportAccessUser) {
            createOneTimeUserTapComCode(bluetoothBean)
        } else {
            createOneTimeMediumTapComCode(bluetoothBean)
        }
    }

    /**
     * The account id is read with fetch = false, from what the repository already holds, and the
     * input is then built with isAdmin set to false.
     */
    fun createOneTimeUserTapComCode(bluetoothBean: BluetoothBean) {
        performIOOperation(
            operation = {
                val validityStartTime = DateTimeUtils.getNowInTimeZone(bluetoothBean.timeZone)
                val validityEndTime = ValidityUtils.computeValidityEnd(
                    validityStartTime, bluetoothBean, bluetoothBean.timeZone)
                val bluetoothId = bluetoothBean.uuid
                val accountId = userAccountIdRepository.getAccountId(bluetoothId, fetch = false)

                val input = UserAccessTapComCodeInput(
                    isRecurringUser = false,
                    isOneTime = true,
                    userId = accountId,
                    firstName = DEFAULT_ACCESS_USER,
                    lastName = "",
                    fromDateTime = validityStartTime,
                    toDateTime = validityEndTime)
                userTapComCreationUseCase.createTapCom(bluetoothBean, input, false)
            },
            onLoading = { setUiState(UiState.Loading) },
            onSuccess = { handleUserResult(it) },
            onFailure = { errCode, errMsg ->
                reportFailure(errCode, errMsg)
            }
        )
    }

    /**
     * Failures from onFailure and from a Result.Failure both send the same code and message to
     * uiState and to errors.
     */
    private suspend fun reportFailure(errCode: Int, errMsg: String?) {
        setUiState(UiState.Failure(errCode, errMsg))
        _errors.emit(ErrorInfo(errCode, errMsg))
    }

    private suspend fun handleUserResult(result: Result<AccessUser>) {
        return when (result) {
            is Result.Failure -> { reportFailure(result.code, result.message) }
            is Result.Success -> {
                // A success is still treated as a failure when userTapCom is null or its code is
                // null or empty, since there is then no code to pass on.
                val tapComCode = result.data.userTapCom?.code
                if(tapComCode.isNullOrEmpty()) {
                    reportFailure(errCode = 20001,
                        errMsg = "Empty TapCom code in user response")
                    // Returns early so that neither Success nor a code is published after the
                    // failure.
                    return
                }
                _uiState.emit(UiState.Success(Unit))
                _tapComCode.emit(tapComCode)
            }
        }
    }

    /**
     * Unlike the user path, this path passes the medium code on without checking whether it is
     * empty.
     */
    private suspend fun handleMediumResult(result: Result<*>) {
        return when (result) {
            is Result.Failure -> { reportFailure(result.code, result.message) }
            is Result.Success -> {
                _uiState.emit(UiState.Success(Unit))
                _tapComCode.emit((result.data as MediumTapCom).code)
            }
        }
    }
}
