/*
 * Creates a room in a house on the server (PGNetManager.postRoom) and, once the server took it,
 * stores it here under the id it gave. A reply that is not a success ends the Observable with a
 * ResponseThrowable carrying its code and text.
 */
package com.pg.smartlocker.domain.usecases

import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.request.PostRoomRequest
import com.pg.smartlocker.data.api.network.response.PostHomeResponse
import com.pg.smartlocker.data.bean.RoomBean
import com.pg.smartlocker.data.cache.dao.RoomDao
import rx.Observable

class PostRoomUseCase {
    fun execute(request: PostRoomRequest): Observable<PostHomeResponse> =
        PGNetManager.getInstance().postRoom(request).flatMap { response ->
            if (response.isSucess) Observable.just(response).doOnNext { saveRoom(request, it) }
            else Observable.error<PostHomeResponse>(ResponseThrowable(response.cod ?: "", response.errorInfo))
        }

    private fun saveRoom(request: PostRoomRequest, response: PostHomeResponse) {
        val ids = response.obj ?: return
        RoomDao.saveRoom(RoomBean(roomId = ids.roomId, name = request.roomName,
            houseId = request.propertyId?.toLongOrNull() ?: ids.propertyId))
    }
}
