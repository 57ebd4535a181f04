/*
 * Contract of TaskRepository; TaskRepositoryImpl implements it.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.CopyAccess
import com.pg.smartlocker.data.bean.Task

import rx.Observable

interface TaskRepository {
    fun saveCopyAccess(bluetoothBean: BluetoothBean, task: Task, copyAccessList: MutableList<CopyAccess>?): Observable<Any>
    /**
     * Adds an unCheck flag to saveCopyAccess; CopyUseCase.saveTask calls it with false. The copy
     * list may be null, and the Observable emits Any.
     */
    fun saveCopyAccessChecked(bluetoothBean: BluetoothBean, task: Task, copyAccessList: MutableList<CopyAccess>?, unCheck: Boolean): Observable<Any>
}
