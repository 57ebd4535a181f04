/*
 * Lists the stored houses a lock can be moved to.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.bean.HouseBean
import com.pg.smartlocker.data.cache.dao.HouseDao
import rx.Observable
import rx.schedulers.Schedulers

class TransferHouseViewModel : ViewModel() {
    /**
     * fromCallable defers the read until subscription, which toDataLiveData makes at once.
     * getAllHouses then runs a single time on the io scheduler, and an exception from it becomes
     * status -1.
     */
    fun getHouses(): MutableLiveData<Data<List<HouseBean>>> =
        Observable.fromCallable<List<HouseBean>> { HouseDao.getAllHouses() }
            .subscribeOn(Schedulers.io())
            .toDataLiveData()
}
