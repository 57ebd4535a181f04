/*
 * Puts locks into a new house with one room on the server (PGNetManager.postHouseInfo: the lock
 * ids, the house name and the room name as its description; once the server took it, the house and
 * room are stored here under the ids it gave and the phone's copies of the locks moved into them, so
 * the launch's default house lists them at once), and moves a lock into a room (updateHouseInfo
 * with the room's id and name and the lock's id; true when the server took it).
 */
package com.pg.smartlocker.data.repository

import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.request.UpdateHouseRequest
import com.pg.smartlocker.data.api.network.response.PostHomeResponse
import com.pg.smartlocker.data.bean.HouseBean
import com.pg.smartlocker.data.bean.RoomBean
import com.pg.smartlocker.data.cache.dao.HouseDao
import com.pg.smartlocker.data.cache.dao.MyLockerDao
import com.pg.smartlocker.data.cache.dao.RoomDao
import com.pg.smartlocker.domain.repositories.HouseRepository
import rx.Observable

class HouseRepositoryImpl : HouseRepository {
    override fun postHomes(lockUuids: List<String>, houseName: String, roomName: String): Observable<PostHomeResponse> =
        PGNetManager.getInstance().postHouseInfo(lockUuids, houseName, roomName).doOnNext { response ->
            val ids = response.obj
            if (response.isSucess && ids != null) {
                HouseDao.save(HouseBean(ids.propertyId, houseName))
                RoomDao.saveRoom(RoomBean(roomId = ids.roomId, name = roomName, houseId = ids.propertyId))
                lockUuids.forEach { MyLockerDao.getInstance().moveLocker(ids.propertyId, ids.roomId, it) }
            }
        }

    override fun updateDeviceRoom(uuid: String, roomName: String, roomId: Long): Observable<Boolean> =
        PGNetManager.getInstance()
            .updateHouseInfo(UpdateHouseRequest(houseName = roomName, roomId = roomId, bluetoothUuid = uuid))
            .map { it.isSucess }
}
