/*
 * Uploads the account's houses.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.api.network.response.PostHomeResponse
import rx.Observable

interface HouseRepository {
    fun postHomes(lockUuids: List<String>, houseName: String, roomName: String): Observable<PostHomeResponse>
}
