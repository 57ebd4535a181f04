/*
 * Runs one command on every lock of a house at once (ParallelCommandRepository), emitting each lock
 * as its command finishes.
 */
package com.pg.smartlocker.domain.usecases

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.domain.repositories.ParallelCommandRepository
import rx.Observable

class ParallelCommandUseCase(private val repository: ParallelCommandRepository) {
    fun getParallelCommand(houseId: Long, cmdTag: Int): Observable<BluetoothBean> =
        repository.executeCommands(houseId, cmdTag)
}
