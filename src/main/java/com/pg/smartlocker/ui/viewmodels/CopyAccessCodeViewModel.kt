/*
 * Lists the access codes a copy task carries to the receiving (imitative) lock.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.bean.AccessCode
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.cache.repository.LocalRepository
import rx.schedulers.Schedulers

class CopyAccessCodeViewModel(private val localRepository: LocalRepository) : ViewModel() {
    /**
     * Each call starts a new observation of the task's codes on the io scheduler and returns a new
     * LiveData, so repeated calls give separate streams rather than one shared result.
     */
    fun loadAccessCodes(taskId: String, imitativeLock: BluetoothBean): MutableLiveData<Data<List<AccessCode>>> =
        localRepository.observeAccessCodesByTask(taskId, imitativeLock).subscribeOn(Schedulers.io()).toDataLiveData()
}
