/*
 * Asks the server for the account's (or a long-term lock's) subscription state. PGNetManager's
 * checkPay stores the answer (premium flags, subscription level) in LockerConfig; a failed check
 * stores nothing, so the app keeps treating the account as not paid.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.bean.BluetoothBean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class CheckPayViewModel(private val netManager: PGNetManager = PGNetManager.getInstance()) : ViewModel() {
    @JvmOverloads
    fun checkPay(bluetoothBean: BluetoothBean? = null) {
        viewModelScope.launch {
            try {
                netManager.checkPay(bluetoothBean).awaitFirst()
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                LogUtils.logDebug("checkPay failed: " + t.message)
            }
        }
    }
}
