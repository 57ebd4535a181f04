/*
 * Uploads the account's houses, and puts a lock into a room on the server.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.api.network.response.PostHomeResponse
import rx.Observable

interface HouseRepository {
    fun postHomes(lockUuids: List<String>, houseName: String, roomName: String): Observable<PostHomeResponse>
    fun updateDeviceRoom(uuid: String, roomName: String, roomId: Long): Observable<Boolean>
}
