/*
 * Removes a house on the server; the Data carries true when the server accepted it.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.request.RemoveHouseRequest

class DeleteHouseViewModel(private val netManager: PGNetManager = PGNetManager.getInstance()) : ViewModel() {
    fun deleteHouse(request: RemoveHouseRequest): MutableLiveData<Data<Boolean>> =
        netManager.removeHouse(request).toSuccessLiveData()
}
