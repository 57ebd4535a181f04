/*
 * Lock lists for the lock list screens. Host locks are the account's owned locks, guest locks the
 * keys shared with it (as GuestLockData rows from LocalRepository). Each Observable reads the
 * database when subscribed, emits once and completes.
 */
package com.pg.smartlocker.domain.usecases

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.data.cache.repository.LocalRepository
import com.pg.smartlocker.data.provider.GuestLockData
import java.util.LinkedList
import rx.Observable

class HostLockListUseCase {
    val hostLocks: Observable<List<BluetoothBean>>
        get() = Observable.fromCallable { LockerManager.getAllLocks().filter { it.isHost } }
}

class GuestLockListUseCase(private val localRepository: LocalRepository) {
    val guestLocks: Observable<LinkedList<GuestLockData>>
        get() = localRepository.observeGuestLocks()

    /** Every lock of the account, owned ones first. */
    fun getLockList(): Observable<List<BluetoothBean>> = Observable.fromCallable { LockerManager.getAllLocks() }
}
