/*
 * Reads a lock's history between startTime and endTime with command 124, page after page until
 * the lock's total is read, as an Observable emitting all the records once.
 */
package com.pg.smartlocker.data.source

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.LockerRecordBean
import rx.Emitter
import rx.Observable

object RxLog124CmdDataSource {
    @JvmStatic
    fun queryRecords(bluetoothBean: BluetoothBean, startTime: Long, endTime: Long): Observable<List<LockerRecordBean>> =
        Observable.create({ emitter ->
            PagingLogCmdDataSource.readPages(bluetoothBean, startTime, endTime, { _, _ -> }, { records ->
                emitter.onNext(records)
                emitter.onCompleted()
            }, { error -> emitter.onError(error) })
        }, Emitter.BackpressureMode.BUFFER)
}
