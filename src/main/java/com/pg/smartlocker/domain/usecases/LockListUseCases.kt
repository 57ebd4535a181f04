/*
 * Lock lists for the lock list screens. Host locks are the account's owned locks, refreshed from the
 * server first; guest locks the keys shared with it (the BluetoothBeans of LocalRepository's GuestLockData rows).
 * Each Observable does its work when subscribed, emits once and completes.
 */
package com.pg.smartlocker.domain.usecases

import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.data.cache.dao.UserManager
import com.pg.smartlocker.data.cache.repository.LocalRepository
import com.pg.smartlocker.data.config.LockerConfig
import rx.Observable

class HostLockListUseCase {
    /** The owned locks once the account's locks are refreshed from the server (as RemoteRepository.remoteData). */
    val hostLocks: Observable<List<BluetoothBean>>
        get() {
            val email = LockerConfig.getUserEmail()
            return PGNetManager.getInstance().queryAccount(email).map { bean ->
                if (!bean.isSucess) throw ResponseThrowable(bean.cod, bean.errorInfo)
                UserManager.getInstance().syncAccountInfo(bean, email, LockerConfig.getAccountPwdCiphertext())
                LockerManager.getAllLocks().filter { it.isHost }
            }
        }
}

class GuestLockListUseCase(private val localRepository: LocalRepository) {
    /** The guest locks' BluetoothBeans, as the guest list screen takes them. */
    val guestLocks: Observable<MutableList<BluetoothBean>>
        get() = localRepository.observeGuestLocks().map { locks -> locks.map { it.bluetoothBean }.toMutableList() }

    /** The keys shared with the account (its owned locks left out), as the guest lock list takes them. */
    fun getLockList(): Observable<List<BluetoothBean>> = Observable.fromCallable { LockerManager.getAllLocks().filter { !it.isHost } }
}
