/*
 * The personal centre: finds out whether the account has sub accounts (subAccountCheckerSuccess),
 * turns sharing with them on or off (subAccountToggleSuccess, or subAccountToggleFailure with the
 * state asked for, so the screen can put the switch back) and renames the account (stored in
 * LockerConfig on success). uiState shows each request.
 */
package com.pg.smartlocker.ui.activity.sys.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pg.smartlocker.data.api.NetworkManager
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.bean.RequestBody
import com.pg.smartlocker.data.api.network.request.CheckHaveChildUserRequest
import com.pg.smartlocker.data.api.network.request.OnOffChildUserRequest
import com.pg.smartlocker.data.api.network.response.SubAccountCheckerResponse
import com.pg.smartlocker.data.bean.ErrorInfo
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.bean.UiState
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.viewmodels.awaitSuccess
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * netManager is used only for the rename; the other two requests go through
 * NetworkManager.request.
 */
class PersonalViewModel(private val netManager: PGNetManager = PGNetManager.getInstance()) : ViewModel() {
    /**
     * Each flow has no replay and one extra buffer slot: with no collector, values are dropped,
     * and with a slow collector, emit suspends when a second value arrives before the first is
     * taken.
     */
    private val mutableUiState = MutableSharedFlow<UiState<Unit>>(extraBufferCapacity = 1)
    val uiState: SharedFlow<UiState<Unit>> = mutableUiState

    private val mutableCheckerSuccess = MutableSharedFlow<SubAccountCheckerResponse>(extraBufferCapacity = 1)
    val subAccountCheckerSuccess: SharedFlow<SubAccountCheckerResponse> = mutableCheckerSuccess

    private val mutableToggleSuccess = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    val subAccountToggleSuccess: SharedFlow<Boolean> = mutableToggleSuccess

    /**
     * This carries the state that was requested, not the state now on the server.
     */
    private val mutableToggleFailure = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    val subAccountToggleFailure: SharedFlow<Boolean> = mutableToggleFailure

    private val mutableNameSuccess = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val updateAccountUserNameSuccess: SharedFlow<Unit> = mutableNameSuccess

    private val mutableNameFailure = MutableSharedFlow<ErrorInfo>(extraBufferCapacity = 1)
    val updateAccountUserNameFailure: SharedFlow<ErrorInfo> = mutableNameFailure

    /**
     * Every request body here is the request JSON passed through RequestBody.des3 and wrapped as
     * data.
     */
    private fun body(json: String) = RequestBody(data = RequestBody.des3(json))

    fun queryAccountInfo(email: String) {
        viewModelScope.launch {
            val body = body(CheckHaveChildUserRequest(email).jsonString)
            // No Loading is emitted before this request, unlike the other two, so the check never
            // shows a progress state.
            when (val result = NetworkManager.request { hasSubAccount(body) }) {
                is Result.Success -> mutableCheckerSuccess.emit(result.data)
                is Result.Failure -> mutableUiState.emit(UiState.Failure(result.code, result.message))
            }
        }
    }

    fun toggleSubAccount(email: String, enabled: Boolean) {
        viewModelScope.launch {
            // Loading goes out before the request so the screen can show progress while it runs.
            mutableUiState.emit(UiState.Loading)
            val body = body(OnOffChildUserRequest(email, enabled).jsonString)
            when (val result = NetworkManager.request { subAccountToggle(body) }) {
                is Result.Success -> {
                    // uiState is emitted before the dedicated flow.
                    mutableUiState.emit(UiState.Success(Unit))
                    mutableToggleSuccess.emit(enabled)
                }
                is Result.Failure -> {
                    mutableUiState.emit(UiState.Failure(result.code, result.message))
                    // For example, if a request to turn sharing on fails, true is emitted here, so
                    // the screen can set the switch back to off.
                    mutableToggleFailure.emit(enabled)
                }
            }
        }
    }

    fun updateAccountUserName(email: String, firstName: String, lastName: String) {
        viewModelScope.launch {
            mutableUiState.emit(UiState.Loading)
            try {
                // The empty second argument is passed as given; anything awaitSuccess throws skips
                // the local saves below.
                netManager.modifyUserName(email, "", firstName, lastName).awaitSuccess()
                // The names are stored locally only after the server call has returned without
                // throwing.
                LockerConfig.saveFirstName(firstName)
                LockerConfig.saveLastName(lastName)
                mutableUiState.emit(UiState.Success(Unit))
                mutableNameSuccess.emit(Unit)
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                // Any other error is reported with code 20001 and the throwable's message, which
                // may be null.
                val info = ErrorInfo(20001, t.message)
                mutableUiState.emit(UiState.Failure(info.resultCode, info.resultMessage))
                mutableNameFailure.emit(info)
            }
        }
    }
}
