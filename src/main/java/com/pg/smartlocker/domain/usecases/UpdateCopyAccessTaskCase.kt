/*
 * Records the outcome of a copy-access task for a lock (TaskRepository).
 */
package com.pg.smartlocker.domain.usecases

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.CopyAccess
import com.pg.smartlocker.data.bean.Task
import com.pg.smartlocker.domain.repositories.TaskRepository
import rx.Observable

class UpdateCopyAccessTaskCase(private val repository: TaskRepository) {
    fun execute(bluetoothBean: BluetoothBean, task: Task, copyAccessList: MutableList<CopyAccess>?): Observable<Any> =
        repository.saveCopyAccess(bluetoothBean, task, copyAccessList)
}
