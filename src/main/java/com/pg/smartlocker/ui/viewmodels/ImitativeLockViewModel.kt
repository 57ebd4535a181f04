/*
 * Lists, grouped for the expandable list, the stored locks that can receive a copy of the access
 * codes of the lock with the given uuid.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.bean.adapter.ExpandableImitativeLockDataProvider
import com.pg.smartlocker.data.cache.repository.LocalRepository
import rx.schedulers.Schedulers

class ImitativeLockViewModel(private val localRepository: LocalRepository) : ViewModel() {
    fun getImitativeLocks(uuid: String?): MutableLiveData<Data<ExpandableImitativeLockDataProvider>> =
        localRepository.observeExpandableImitativeLocks(uuid).subscribeOn(Schedulers.io()).toDataLiveData()
}
