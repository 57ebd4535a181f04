/*
 * Creates a house with one room on the server and puts the given locks (their uuids) into it
 * (HouseRepository.postHomes). A reply that is not a success ends the Observable with a
 * ResponseThrowable carrying its code and text.
 */
package com.pg.smartlocker.domain.usecases

import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.api.network.response.PostHomeResponse
import com.pg.smartlocker.domain.repositories.HouseRepository
import rx.Observable

class PostHouseAndRoomUseCase(private val houseRepository: HouseRepository) {
    fun execute(lockUuids: List<String>, homeName: String?, roomName: String?): Observable<PostHomeResponse> =
        houseRepository.postHomes(lockUuids, homeName.orEmpty(), roomName.orEmpty()).flatMap { response ->
            if (response.isSucess) Observable.just(response)
            else Observable.error<PostHomeResponse>(ResponseThrowable(response.cod ?: "", response.errorInfo))
        }
}
