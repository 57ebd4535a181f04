/*
 * Rooms of a house: lists them from the local store, stores their dragged order, and moves a lock
 * into a room or renames on the server (updateHouse), a moved lock on the phone too.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.request.UpdateHouseRequest
import com.pg.smartlocker.data.api.network.response.PostHomeResponse
import com.pg.smartlocker.data.bean.RoomBean
import com.pg.smartlocker.data.cache.repository.LocalRepository
import rx.Observable
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class RoomViewModel(
    private val localRepository: LocalRepository,
    private val netManager: PGNetManager = PGNetManager.getInstance()
) : ViewModel() {

    /** The room lists' subscriptions never complete on their own; onCleared releases them. */
    private val subscriptions = CompositeSubscription()

    override fun onCleared() {
        super.onCleared()
        subscriptions.clear()
    }

    /** A lock the server moved into a room (the request names it) follows on the phone, into that house and room. */
    fun updateHouse(request: UpdateHouseRequest): MutableLiveData<Data<PostHomeResponse>> =
        netManager.updateHouseInfo(request)
            .observeOn(Schedulers.io())
            .flatMap { response ->
                val uuid = request.uuid ?: request.bluetoothUuid
                val houseId = (request.houseId as? Number)?.toLong() ?: request.propertyId
                if (!response.isSucess || uuid.isNullOrEmpty() || request.roomId <= 0) Observable.just(response)
                else localRepository.moveLockerToRoomAsync(houseId, request.roomId, uuid).map { response }
            }
            .toDataLiveData()

    fun getRoomList(houseId: Long): MutableLiveData<Data<List<RoomBean>>> =
        localRepository.observeRoomsByHouse(houseId).subscribeOn(Schedulers.io()).toDataLiveData(subscriptions)

    fun getRooms(houseId: Long): MutableLiveData<Data<List<RoomBean>>> =
        localRepository.observeRoomsOfHouse(houseId).subscribeOn(Schedulers.io()).toDataLiveData(subscriptions)

    fun sortRooms(rooms: List<*>, fromPosition: Int, toPosition: Int): MutableLiveData<Data<List<RoomBean>>> =
        localRepository.reorderRoomsAsync(rooms.filterIsInstance<RoomBean>(), fromPosition, toPosition)
            .subscribeOn(Schedulers.io())
            .toDataLiveData()
}
