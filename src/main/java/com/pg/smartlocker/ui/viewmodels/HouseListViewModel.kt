/*
 * The house list screen: reads the stored houses, creates a house on the server and stores the
 * order the user dragged the houses into.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.PostHomeResponse
import com.pg.smartlocker.data.bean.HouseBean
import com.pg.smartlocker.data.cache.dao.HouseDao
import com.pg.smartlocker.data.cache.repository.LocalRepository
import rx.Observable
import rx.schedulers.Schedulers

class HouseListViewModel(
    private val localRepository: LocalRepository,
    private val netManager: PGNetManager = PGNetManager.getInstance()
) : ViewModel() {

    /**
     * fromCallable defers the DAO read until subscription, and subscribeOn moves that read to the
     * io scheduler.
     */
    fun getHouseList(): MutableLiveData<Data<List<HouseBean>>> =
        Observable.fromCallable<List<HouseBean>> { HouseDao.getAllHouses() }
            .subscribeOn(Schedulers.io())
            .toDataLiveData()

    /**
     * A missing name or address is sent as an empty string rather than null.
     */
    fun addHouse(houseBean: HouseBean): MutableLiveData<Data<PostHomeResponse>> =
        netManager.postHouseInfo(emptyList(), houseBean.name ?: "", houseBean.address ?: "")
            .toDataLiveData()

    /**
     * The list is untyped, so filterIsInstance keeps only its HouseBean elements, in order. The
     * positions are passed on unchanged.
     */
    fun sortHouses(houses: MutableList<*>, fromPosition: Int, toPosition: Int): MutableLiveData<Data<List<HouseBean>>> =
        localRepository.reorderHousesAsync(houses.filterIsInstance<HouseBean>(), fromPosition, toPosition)
            .subscribeOn(Schedulers.io())
            .toDataLiveData()
}
