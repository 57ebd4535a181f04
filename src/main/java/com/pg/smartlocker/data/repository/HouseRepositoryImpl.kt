/*
 * Puts locks into a new house with one room on the server (PGNetManager.postHouseInfo: the lock
 * ids, the house name and the room name as its description).
 */
package com.pg.smartlocker.data.repository

import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.PostHomeResponse
import com.pg.smartlocker.domain.repositories.HouseRepository
import rx.Observable

class HouseRepositoryImpl : HouseRepository {
    override fun postHomes(lockUuids: List<String>, houseName: String, roomName: String): Observable<PostHomeResponse> =
        PGNetManager.getInstance().postHouseInfo(lockUuids, houseName, roomName)
}
