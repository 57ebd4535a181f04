/*
 * Before offering a firmware update for a lock that cannot recognise fingerprints, refreshes the
 * lock's state (and so its firmware versions) from the lock; a failure is only logged.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.domain.repositories.LockStateRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class UnableRecognizeFingerprintViewModel(private val lockStateRepository: LockStateRepository) : ViewModel() {
    fun fetchUpdate(bluetoothBean: BluetoothBean) {
        viewModelScope.launch {
            try {
                lockStateRepository.refreshLockState(bluetoothBean)
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                LogUtils.logDebug("lock state refresh failed: " + t.message)
            }
        }
    }
}
