/*
 * The access codes of a lock that can be copied to another lock (AccessRepository.copyAccessToLock):
 * its users' codes, plus its fingerprints when both locks can copy them.
 */
package com.pg.smartlocker.domain.usecases

import com.pg.smartlocker.data.bean.AccessCode
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.domain.repositories.AccessRepository
import rx.Observable

class AccessCodeUseCase(private val accessRepository: AccessRepository) {
    @Suppress("UNCHECKED_CAST")
    fun execute(bluetoothBean: BluetoothBean, imitativeLock: BluetoothBean): Observable<List<AccessCode>> =
        accessRepository.copyAccessToLock(bluetoothBean, imitativeLock) as Observable<List<AccessCode>>
}
