/*
 * After a lock was paired: puts it into the room the user picked (on the server, then in the local
 * store) and asks the server whether the lock's binding has been registered. Both report as Data
 * (1 running, 0 done, -1 failed).
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.request.UpdateHouseRequest
import com.pg.smartlocker.data.api.network.response.CheckTokenBindingStatusResponse
import com.pg.smartlocker.data.cache.dao.RoomDao
import com.pg.smartlocker.data.cache.repository.LocalRepository
import rx.schedulers.Schedulers

class ConnectLockSuccessViewModel(
    private val localRepository: LocalRepository,
    private val netManager: PGNetManager = PGNetManager.getInstance()
) : ViewModel() {

    fun saveLockToRoom(uuid: String, roomName: String?, roomId: Long): MutableLiveData<Data<Boolean>> =
        netManager.updateHouseInfo(UpdateHouseRequest(houseName = roomName ?: "", roomId = roomId, bluetoothUuid = uuid))
            .observeOn(Schedulers.io())
            .flatMap { response ->
                if (!response.isSucess) {
                    throw ResponseThrowable(response.cod ?: "", response.errorInfo)
                }
                val houseId = RoomDao.getRoom(roomId)?.houseId ?: 0L
                localRepository.moveLockerToRoomAsync(houseId, roomId, uuid)
            }
            .toDataLiveData()

    fun getBindResult(uuid: String): MutableLiveData<Data<CheckTokenBindingStatusResponse>> =
        netManager.checkTokenBindingStatus(uuid).toDataLiveData()
}
