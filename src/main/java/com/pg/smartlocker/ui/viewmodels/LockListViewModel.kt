/*
 * Exposes the guest lock list from GuestLockListUseCase as LiveData of Data.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.api.network.Error
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.domain.usecases.GuestLockListUseCase

class LockListViewModel(private val guestLockListUseCase: GuestLockListUseCase) : ViewModel() {

    /**
     * Each call builds new LiveData and starts a new request, so observers must use the returned
     * instance.
     */
    fun loadLockList(): MutableLiveData<Data<List<BluetoothBean>>> {
        val data = MediatorLiveData<Data<List<BluetoothBean>>>()
        // Data(1) is set first, then replaced by Data(0, list), or by Data(-1) carrying the
        // throwable's message.
        data.value = Data(1)
        guestLockListUseCase.getLockList()
            .subscribe(
                { locs ->
                    data.value = Data(0, locs)
                },
                { throwable ->
                    data.value = Data(-1, error = Error(throwable.message))
                }
            )
        return data
    }
}
