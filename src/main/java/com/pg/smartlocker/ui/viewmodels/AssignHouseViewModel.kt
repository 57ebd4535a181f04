/*
 * Fetches the houses for a uuid through HouseListUseCase and returns a new MediatorLiveData that
 * first holds status 1, then 0 with the house list or -1 with an Error carrying only the
 * throwable's message.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.api.network.Error
import com.pg.smartlocker.data.bean.HouseBean
import com.pg.smartlocker.domain.usecases.HouseListUseCase

class AssignHouseViewModel (private val houseListUseCase: HouseListUseCase)  : ViewModel(){

    fun fetchHouses(uuid: String?): MutableLiveData<Data<List<HouseBean>>> {
        val data = MediatorLiveData<Data<List<HouseBean>>>()
        data.postValue(Data(1))
        houseListUseCase.execute(uuid).subscribe({
            data.postValue(Data(0, it))
        }, {
            data.postValue(Data(-1, error= Error(it.message)))
        })
        return data
    }

}
