/*
 * Lists the stored access-copy tasks.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.cache.repository.LocalRepository
import rx.schedulers.Schedulers

class CopyAccessTaskListViewModel(private val localRepository: LocalRepository) : ViewModel() {
    /**
     * Each call starts a new observation of the stored tasks on the io scheduler; the elements
     * come typed as Any, just as observeTasks delivers them.
     */
    fun loadTaskList(): MutableLiveData<Data<List<Any>>> =
        localRepository.observeTasks().subscribeOn(Schedulers.io()).toDataLiveData()
}
