/*
 * Creates a room in a house on the server (PGNetManager.postRoom). A reply that is not a success
 * ends the Observable with a ResponseThrowable carrying its code and text.
 */
package com.pg.smartlocker.domain.usecases

import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.request.PostRoomRequest
import com.pg.smartlocker.data.api.network.response.PostHomeResponse
import rx.Observable

class PostRoomUseCase {
    fun execute(request: PostRoomRequest): Observable<PostHomeResponse> =
        PGNetManager.getInstance().postRoom(request).flatMap { response ->
            if (response.isSucess) Observable.just(response)
            else Observable.error<PostHomeResponse>(ResponseThrowable(response.cod ?: "", response.errorInfo))
        }
}
