/*
 * Offline access (OAC) state of a lock: it is set when the app holds the lock's OAC generator
 * (OACDao), which setting OAC stores. The stored row is read off the main thread; the answer comes
 * back on it (false when it cannot be read).
 */
package com.pg.smartlocker.common

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.cache.dao.OACDao
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class OfflineAccessUtils private constructor() {

    fun checkSetOac(bean: BluetoothBean, callback: (Boolean) -> Unit) {
        Observable.fromCallable { OACDao.getInstance().getOac(bean) != null }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback(it) }, { callback(false) })
    }

    companion object {
        @JvmField
        val instance = OfflineAccessUtils()
    }
}
