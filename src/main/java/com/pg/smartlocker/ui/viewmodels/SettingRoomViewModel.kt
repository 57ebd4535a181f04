/*
 * Lists the locks stored in one room.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.bean.MyLockerBean
import com.pg.smartlocker.data.cache.repository.LocalRepository
import rx.schedulers.Schedulers

class SettingRoomViewModel(private val localRepository: LocalRepository) : ViewModel() {
    /**
     * The query is subscribed on the io scheduler at once. Each call gives its own LiveData,
     * starting at status 1, then status 0 with each list the store emits.
     */
    fun getRoomLockers(roomId: Long): MutableLiveData<Data<List<MyLockerBean>>> =
        localRepository.observeLockersByRoom(roomId).subscribeOn(Schedulers.io()).toDataLiveData()
}
