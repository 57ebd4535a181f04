/*
 * Contract of ParallelCommandRepository; ParallelCommandRepositoryImpl implements it.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.bean.BluetoothBean
import rx.Observable

interface ParallelCommandRepository {
    fun executeCommands(houseId: Long,cmdTag: Int): Observable<BluetoothBean>
}
