/*
 * Creates a one-time passcode (OneTimeCreationActivity): writes it into the lock's one-time slot
 * over BLE (SetGuestPwdCmd, the window in the lock's time zone), then keeps it with its slot in
 * OneTimePwdDao. uiStateFlow shows the work and the lock's error; successFlow hands over the stored
 * passcode.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pg.common.util.TimeUtils
import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.OneTimePwdBean
import com.pg.smartlocker.data.bean.UiState
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.SetGuestPwdCmd
import com.pg.smartlocker.data.cache.dao.OneTimePwdDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

class OneTimeCreationViewModel : ViewModel() {
    private val mutableUiState = MutableSharedFlow<UiState<Unit>>(extraBufferCapacity = 1)
    val uiStateFlow: SharedFlow<UiState<Unit>> = mutableUiState

    private val mutableSuccess = MutableSharedFlow<OneTimePwdBean>(extraBufferCapacity = 1)
    val successFlow: SharedFlow<OneTimePwdBean> = mutableSuccess

    fun createPassword(bluetoothBean: BluetoothBean, oneTimePwdBean: OneTimePwdBean) {
        viewModelScope.launch {
            mutableUiState.emit(UiState.Loading)
            // The one-time slot of the lock (a long-term tenant's codes have their own slot).
            oneTimePwdBean.pwdid = if (bluetoothBean.isLongTerm) PWD_ID_LONG_TERM else PWD_ID
            val failure = writeToLock(bluetoothBean, oneTimePwdBean)
            if (failure != null) {
                mutableUiState.emit(failure)
                return@launch
            }
            withContext(Dispatchers.IO) { OneTimePwdDao.getInstance().save(oneTimePwdBean) }
            mutableUiState.emit(UiState.Success(Unit))
            mutableSuccess.emit(oneTimePwdBean)
        }
    }

    /** Null when the lock took the passcode, else the failure to show. */
    private suspend fun writeToLock(bean: BluetoothBean, pwd: OneTimePwdBean): UiState.Failure? =
        suspendCancellableCoroutine { continuation ->
            val zone = bean.timeZone
            val cmd = SetGuestPwdCmd()
            val start = TimeUtils.getNum10StringByLong(pwd.beginDate.toLong(), zone)
            val end = TimeUtils.getNum10StringByLong(pwd.endDate.toLong(), zone)
            val data = if (bean.isLongTerm) cmd.getLongTermData(bean, pwd.password, pwd.pwdid, start, end, pwd.name)
            else cmd.getData(bean, pwd.password, pwd.pwdid, start, end, pwd.name)
            CmdManager.getInstance().sendCmd(bean, data, EVENT_SET_PWD, object : CmdManager.CmdListener {
                override fun onSuccess(frame: ByteArray?, from: Int, args: CmdArgs?) {
                    cmd.receCmd(frame)
                    continuation.resume(if (cmd.isSucess) null else UiState.Failure(cmd.errorCode, cmd.errorInfo))
                }

                override fun onFailure(exception: CmdException?, from: Int) {
                    continuation.resume(UiState.Failure(exception?.errorCode ?: -1, exception?.errorMessage))
                }
            })
        }

    companion object {
        private const val PWD_ID = "9"
        private const val PWD_ID_LONG_TERM = "109"
        /** The event tag the guest passcode command is sent with (as AddTempUserActivity does). */
        private const val EVENT_SET_PWD = 3
    }
}
