/*
 * Creates a guest eBadge: issues its token through TempUserTokenGenerator. uiStateFlow shows the
 * request, successFlow hands over the guest with its token and failureFlow the server's error.
 * NewEKeyViewModel is the same request under its screen's names.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.ErrorInfo
import com.pg.smartlocker.data.bean.GenerateTokenType
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.bean.TempUserBean
import com.pg.smartlocker.data.bean.UiState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * Each of the three flows has no replay and room for one extra buffered value. A collector that is
 * not yet collecting misses what was emitted, so the screen must collect before calling
 * generateToken.
 */
open class EBadgeCreationViewModel(private val tokenGenerator: TempUserTokenGenerator) : ViewModel() {
    private val mutableUiState = MutableSharedFlow<UiState<Unit>>(extraBufferCapacity = 1)
    val uiStateFlow: SharedFlow<UiState<Unit>> = mutableUiState

    private val mutableSuccess = MutableSharedFlow<TempUserBean>(extraBufferCapacity = 1)
    val successFlow: SharedFlow<TempUserBean> = mutableSuccess

    private val mutableFailure = MutableSharedFlow<ErrorInfo>(extraBufferCapacity = 1)
    val failureFlow: SharedFlow<ErrorInfo> = mutableFailure

    /**
     * Any thrown failure is turned into a Result.Failure, so one when handles both outcomes.
     * uiStateFlow gets its final state before the guest or the error goes out on its own flow.
     */
    fun generateToken(bluetoothBean: BluetoothBean, tempUser: TempUserBean, type: GenerateTokenType) {
        viewModelScope.launch {
            mutableUiState.emit(UiState.Loading)
            val result = try {
                tokenGenerator.generate(bluetoothBean, tempUser, type)
            } catch (e: CancellationException) {
                throw e
            } catch (t: Exception) {
                // toErrorInfo takes the numeric code of a ResponseThrowable ("403" gives 403) and
                // uses 20001 for anything else, such as an IOException, keeping the message in
                // both cases.
                val info = t.toErrorInfo()
                Result.Failure(info.resultCode, info.resultMessage)
            }
            when (result) {
                is Result.Success -> {
                    mutableUiState.emit(UiState.Success(Unit))
                    mutableSuccess.emit(result.data)
                }
                is Result.Failure -> {
                    mutableUiState.emit(UiState.Failure(result.code, result.message))
                    mutableFailure.emit(ErrorInfo(result.code, result.message))
                }
            }
        }
    }
}
