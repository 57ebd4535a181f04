/*
 * The access codes a copy task put on the imitative lock, read back from the local store
 * (LocalRepository.observeImitativeAccessCodes): each copied entry mapped onto that lock, with its
 * copy and download outcome.
 */
package com.pg.smartlocker.domain.usecases

import com.pg.smartlocker.data.bean.AccessCode
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.cache.repository.LocalRepository
import rx.Observable

class AccessCodeListUseCase(private val localRepository: LocalRepository) {
    fun execute(taskId: String, imitativeLock: BluetoothBean): Observable<List<AccessCode>> =
        localRepository.observeImitativeAccessCodes(taskId, imitativeLock)
}
