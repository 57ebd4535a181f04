/*
 * Copying access codes to another lock once conflicts are settled: requestRemoteCopy asks the
 * server to copy the chosen codes between two hub-connected locks and hands back the new remote
 * task; syncAccessCodes adds entries to an existing copy task and copyAccessCodes stores a new
 * one after checking the receiving lock's limits (unless unCheck). All report as Data.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.request.CopyAccessTaskRequest
import com.pg.smartlocker.data.bean.AccessCode
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.CopyAccess
import com.pg.smartlocker.data.bean.Task
import com.pg.smartlocker.domain.repositories.TaskRepository
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R

class ConflictAccessViewModel(
    private val taskRepository: TaskRepository,
    private val netManager: PGNetManager = PGNetManager.getInstance()
) : ViewModel() {

    fun requestRemoteCopy(originalLock: BluetoothBean, imitativeLock: BluetoothBean, accessCodes: List<AccessCode>): MutableLiveData<Data<Task>> {
        val request = CopyAccessTaskRequest(
            originalLock.uuid,
            imitativeLock.uuid,
            accessCodes.mapNotNull { it.id.toString().toIntOrNull() }
        )
        return netManager.copyAccessCode(request).successOnly().map { response ->
            Task(
                id = response.taskId ?: "",
                name = UIUtil.getFormattedString(R.string.copy_access_task_name, originalLock.lockName, imitativeLock.lockName),
                type = Task.TaskType.REMOTE_CLONE_ACCESS,
                originalLock = originalLock,
                imitativeLock = imitativeLock,
                createTime = System.currentTimeMillis()
            )
        }.toDataLiveData()
    }

    fun syncAccessCodes(imitativeLock: BluetoothBean, task: Task, copyAccessList: List<CopyAccess>): MutableLiveData<Data<Any>> =
        taskRepository.saveCopyAccess(imitativeLock, task, copyAccessList.toMutableList()).toDataLiveData()

    fun copyAccessCodes(imitativeLock: BluetoothBean, task: Task, copyAccessList: List<CopyAccess>, unCheck: Boolean): MutableLiveData<Data<Any>> =
        taskRepository.saveCopyAccessChecked(imitativeLock, task, copyAccessList.toMutableList(), unCheck).toDataLiveData()
}
