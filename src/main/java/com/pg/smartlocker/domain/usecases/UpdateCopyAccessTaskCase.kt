/*
 * Records the outcome of a copy-access task for a lock (TaskRepository): the task's access codes
 * are stored as its copy records (AccessCodeMapper), and true is emitted once they are saved.
 */
package com.pg.smartlocker.domain.usecases

import com.pg.smartlocker.data.bean.AccessCode
import com.pg.smartlocker.data.bean.AccessCodeMapper
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Task
import com.pg.smartlocker.domain.repositories.TaskRepository
import rx.Observable

class UpdateCopyAccessTaskCase(private val repository: TaskRepository) {
    fun execute(bluetoothBean: BluetoothBean, task: Task, accessCodes: List<AccessCode>): Observable<Boolean> {
        val copyAccessList = AccessCodeMapper.mapListAccessCodeToCloneAccessList(accessCodes, task.id).toMutableList()
        return repository.saveCopyAccess(bluetoothBean, task, copyAccessList).map { it == true }
    }
}
