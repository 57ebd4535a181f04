/*
 * Drives a welcome-mode list screen for one lock. Each public action launches a coroutine that
 * emits Loading on uiState, calls a use case or data source with the lock's BluetoothBean, and
 * then emits Success or Failure on uiState. After that it emits the payload on its own flow (list,
 * update, delete or pgFlag), or it emits an ErrorInfo. Every flow is a SharedFlow without replay,
 * so only collectors already subscribed see an event. uiState is shared by all actions, so
 * concurrent calls interleave their states. Thrown exceptions other than cancellation become code
 * 20001 carrying the exception message.
 */
package com.pg.smartlocker.ui.activity.lock.viewmodel

import androidx.lifecycle.viewModelScope
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.ErrorInfo
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.bean.UiState
import com.pg.smartlocker.data.bean.welcome.WelcomeMode
import com.pg.smartlocker.data.bean.welcome.WelcomeModeRequest
import com.pg.smartlocker.data.ble.cmd.EnergySavingWelcomeModeCmd
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.data.source.LockWelcomeModeDataSource
import com.pg.smartlocker.domain.repositories.LockStateRepository
import com.pg.smartlocker.domain.usecases.DeleteWelcomeModelUseCase
import com.pg.smartlocker.domain.usecases.FetchWelcomeModeListUseCase
import com.pg.smartlocker.domain.usecases.UpdateWelcomeModelUseCase
import com.pg.smartlocker.ui.viewmodels.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/**
 * Fetch, update and delete go through use cases, while the PG-button toggle calls the repository
 * and data source directly.
 */
class WelcomeModeListViewModel(
    private val fetchWelcomeModeListUseCase: FetchWelcomeModeListUseCase,
    private val updateWelcomeModelUseCase: UpdateWelcomeModelUseCase,
    private val deleteWelcomeModelUseCase: DeleteWelcomeModelUseCase,
    private val lockStateRepository: LockStateRepository,
    private val lockWelcomeModeDataSource: LockWelcomeModeDataSource
) : BaseViewModel() {

    /**
     * With no replay or buffer, emit suspends until every current collector has taken the value,
     * and the value is dropped when nothing collects.
     */
    private val mutableUiState: MutableSharedFlow<UiState<*>> = MutableSharedFlow()
    val uiState = mutableUiState.asSharedFlow()

    /**
     * Typed Any? so the fetch use case's success data is forwarded unchanged, and collectors must
     * cast it themselves.
     */
    private val mutableWelcomeModeList: MutableSharedFlow<Any?> =
        MutableSharedFlow()
    val welcomeModeList = mutableWelcomeModeList.asSharedFlow()

    private val mutableErrorInfo = MutableSharedFlow<ErrorInfo>()
    val errorInfo = mutableErrorInfo.asSharedFlow()

    private val mutableUpdateResult = MutableSharedFlow<Any?>()
    val updateResult = mutableUpdateResult.asSharedFlow()

    private val mutableDeleteResult = MutableSharedFlow<Any?>()
    val deleteResult = mutableDeleteResult.asSharedFlow()

    private val mutablePgFlag = MutableSharedFlow<Boolean>()
    val pgFlag = mutablePgFlag.asSharedFlow()

    /**
     * Only fetchAllWelcomeModes sets this; update, delete and pg-flag calls leave it as it is.
     */
    private var loading = false
    val isLoading
        get() = loading

    fun fetchAllWelcomeModes(bluetoothBean: BluetoothBean) {
        viewModelScope.launch {
            try {
                mutableUiState.emit(UiState.Loading)
                loading = true

                // On Success, uiState gets Success before the data goes to welcomeModeList. On
                // Failure, the same code and message go to both uiState and errorInfo.
                when (val result = fetchWelcomeModeListUseCase.invoke(bluetoothBean)) {
                    is Result.Success -> {
                        loading = false
                        mutableUiState.emit(UiState.Success(Unit))
                        mutableWelcomeModeList.emit(result.data)
                    }

                    is Result.Failure -> {
                        loading = false
                        mutableUiState.emit(UiState.Failure(result.code, result.message))
                        mutableErrorInfo.emit(ErrorInfo(result.code, result.message))
                    }
                }
            } catch (e: Throwable) {
                loading = false
                e.printStackTrace()
                // The stack trace is still printed, but cancellation, such as when viewModelScope
                // is cleared, returns without emitting any Failure.
                if (e is CancellationException) {
                    return@launch
                }
                mutableUiState.emit(UiState.Failure(20001, e.message))
                mutableErrorInfo.emit(ErrorInfo(20001, e.message))
            }
        }
    }

    fun updateWelcomeMode(
        bluetoothBean: BluetoothBean,
        welcomeMode: WelcomeMode,
        welcomeModeRequest: WelcomeModeRequest
    ) {
        viewModelScope.launch {
            try {
                mutableUiState.emit(UiState.Loading)
                // The id, number and userId of the existing mode identify the record, and the new
                // settings come from welcomeModeRequest.
                when (val result = updateWelcomeModelUseCase.invoke(
                    bluetoothBean,
                    welcomeMode.id,
                    welcomeMode.number,
                    welcomeMode.userId,
                    welcomeModeRequest
                )) {
                    is Result.Success -> {
                        mutableUiState.emit(UiState.Success(Unit))
                        mutableUpdateResult.emit(result.data)
                    }

                    is Result.Failure -> {
                        mutableUiState.emit(UiState.Failure(result.code, result.message))
                        mutableErrorInfo.emit(ErrorInfo(result.code, result.message))
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                if (e is CancellationException) {
                    return@launch
                }
                mutableUiState.emit(UiState.Failure(20001, e.message))
                mutableErrorInfo.emit(ErrorInfo(20001, e.message))
            }
        }
    }

    /**
     * deleteIdList is passed on as given, so empty lists or duplicate ids are left to the use
     * case.
     */
    fun deleteWelcomeModes(bluetoothBean: BluetoothBean, deleteIdList: List<Int>) {
        viewModelScope.launch {
            try {
                mutableUiState.emit(UiState.Loading)

                when (val result = deleteWelcomeModelUseCase.invoke(bluetoothBean, deleteIdList)) {
                    is Result.Success -> {
                        mutableUiState.emit(UiState.Success(Unit))
                        mutableDeleteResult.emit(result.data)
                    }

                    is Result.Failure -> {
                        mutableUiState.emit(UiState.Failure(result.code, result.message))
                        mutableErrorInfo.emit(ErrorInfo(result.code, result.message))
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                if (e is CancellationException) {
                    return@launch
                }
                mutableUiState.emit(UiState.Failure(20001, e.message))
                mutableErrorInfo.emit(ErrorInfo(20001, e.message))
            }
        }
    }

    /**
     * Returns the launched Job, so callers can cancel or join it. Unlike the other actions, it
     * runs on Dispatchers.IO.
     */
    fun updatePgButtonLockInWelcomeMode(bluetoothBean: BluetoothBean, pgFlag: Boolean) =
        viewModelScope.launch(Dispatchers.IO) {
            // If either capability is missing, the call returns before any emission, so neither
            // uiState nor pgFlag changes.
            if (!bluetoothBean.isSupport8SegmentWelcomeMode || !bluetoothBean.isAllowLockPgButtonInWelcomeMode) {
                return@launch
            }
            try {
                mutableUiState.emit(UiState.Loading)
                // The lock state is synced before the flag is written. An exception here skips the
                // write and goes to the catch, which emits the opposite of the requested value.
                lockStateRepository.refreshLockState(bluetoothBean)

                // The Boolean is encoded as 1 for enabled and 0 for disabled, the same encoding
                // read back from the command below.
                when (val result = lockWelcomeModeDataSource.setPgButtonLockInWelcomeMode(
                    bluetoothBean, if (pgFlag) {
                        1 // 开启使用SmartLocker锁定门锁
                    } else {
                        0 // 关闭使用SmartLocker锁定门锁
                    }
                )) {

                    is Result.Success -> {
                        mutableUiState.emit(UiState.Success(Unit))
                        // The flag comes from the returned command, not from pgFlag, so the saved
                        // and emitted value follows what the lock reported. For example,
                        // requesting true but reading 0 stores 0 and emits false. If data has
                        // another type, the cast throws and the catch handles it.
                        val flag = (result.data as EnergySavingWelcomeModeCmd)
                            .configurator.pgFlag
                        // Stored under the lock's uuid before pgFlag is emitted.
                        LockerConfig.savePgButtonLockWelcomeMode(
                            bluetoothBean.uuid,
                            flag
                        )

                        mutablePgFlag.emit(flag == 1)
                    }

                    is Result.Failure -> {
                        mutableUiState.emit(UiState.Failure(result.code, result.message))
                        // Emits the opposite of the requested value, so a switch bound to pgFlag
                        // returns to where it was before the request. No ErrorInfo is emitted on
                        // this path or in the catch below.
                        mutablePgFlag.emit(!pgFlag)
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                if (e is CancellationException) {
                    return@launch
                }
                mutableUiState.emit(UiState.Failure(20001, e.message))
                mutablePgFlag.emit(!pgFlag)
            }
        }
}
