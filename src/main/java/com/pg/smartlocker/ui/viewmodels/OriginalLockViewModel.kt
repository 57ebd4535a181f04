/*
 * Lists, grouped for the expandable list, the stored locks whose access codes can be copied.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.bean.adapter.ExpandableLockDataProvider
import com.pg.smartlocker.data.cache.repository.LocalRepository
import rx.schedulers.Schedulers

class OriginalLockViewModel(private val localRepository: LocalRepository) : ViewModel() {
    fun getOriginalLocks(): MutableLiveData<Data<ExpandableLockDataProvider>> =
        localRepository.observeExpandableLocks().subscribeOn(Schedulers.io()).toDataLiveData()
}
