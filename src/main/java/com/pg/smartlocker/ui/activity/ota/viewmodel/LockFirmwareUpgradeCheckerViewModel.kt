/*
 * Asks the server whether a lock has newer firmware; the answer (GetOtaUpdateBean) goes to
 * upgradeResult, and a failed check leaves it unchanged.
 */
package com.pg.smartlocker.ui.activity.ota.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.GetOtaUpdateBean
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.viewmodels.awaitSuccess
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Uses the PGNetManager singleton unless another instance is passed to the constructor.
 */
class LockFirmwareUpgradeCheckerViewModel(
    private val netManager: PGNetManager = PGNetManager.getInstance()
) : ViewModel() {
    private val upgradeResult = MutableLiveData<GetOtaUpdateBean>()

    fun getUpgradeResult(): LiveData<GetOtaUpdateBean> = upgradeResult

    fun checkUpgrade(bluetoothBean: BluetoothBean) {
        viewModelScope.launch {
            try {
                // The result is set on the main-thread LiveData from viewModelScope's main
                // dispatcher. FirmwareUpgradeCheckerActivity then either opens the upgrade or
                // reports that the firmware is up to date.
                upgradeResult.value = netManager.checkOtaUpdate(bluetoothBean).awaitSuccess()
            } catch (e: CancellationException) {
                // Rethrowing lets the coroutine stop when the ViewModel is cleared, instead of
                // logging the cancellation as a failed check.
                throw e
            } catch (t: Throwable) {
                // Nothing is set here, so observers of getUpgradeResult are not called after a
                // failed check.
                LogUtils.logDebug("firmware check failed: " + t.message)
            }
        }
    }
}
