/*
 * Removes a guest's passcode from the lock and the server (DeleteGuestRepository), reported as a
 * Resource.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.domain.repositories.DeleteGuestRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Each call gets its own LiveData, so separate deletions do not overwrite one another's state.
 */
class GuestLockViewModel(private val deleteGuestRepository: DeleteGuestRepository) : ViewModel() {
    fun deleteGuestPwd(bluetoothBean: BluetoothBean, lockPwd: String?, pwdId: String?): LiveData<Resource<Unit>> {
        // The LiveData starts as Loading. If the ViewModel is cleared mid-request, the rethrown
        // cancellation leaves it at Loading.
        val result = MutableLiveData<Resource<Unit>>(Resource.Loading)
        viewModelScope.launch {
            try {
                deleteGuestRepository.deleteGuest(bluetoothBean, lockPwd, pwdId)
                // Success is only set once deleteGuest returns without throwing; any throwable
                // reaches the screen unchanged inside Resource.Error.
                result.value = Resource.Success(Unit)
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                result.value = Resource.Error(t)
            }
        }
        return result
    }
}
