/*
 * Converts remote copy tasks into Task entries. For each task, the source and destination ids are
 * looked up to get lock details, whose names fill a formatted task name. The remote status code is
 * collapsed into a smaller set of task statuses.
 */
package com.pg.smartlocker.data.bean

import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.utils.Util

object RemoteTaskMapper {

    private const val SUCCESS = 200
    private const val NOT_STARTED = 201
    private const val PROGRESS = 204

    fun mapListToTaskList(taskList: List<RemoteTask>?): List<Task> {
        // A null input list yields an empty list instead of failing.
        if (taskList == null) return emptyList()
        val list = ArrayList<Task>(taskList.size)
        taskList.forEach {
            val task = mapEntityToTask(it)
            list.add(task)
        }
        return list
    }

    private fun mapEntityToTask(remoteTask: RemoteTask): Task {
        val fromLockerDetail = LockerManager.findBluetoothBean(remoteTask.fromDid)
        val toLockerDetail = LockerManager.findBluetoothBean(remoteTask.toDid)
        // If a lookup returns null, the name becomes blank, but the Task is still built, with the
        // null detail passed through.
        val from = fromLockerDetail?.lockName ?: ""
        val to = toLockerDetail?.lockName ?: ""
        val copyAccessTaskName = Util.getString(R.string.copy_access_task_name, from, to)
        return Task(
            remoteTask.taskId,
            copyAccessTaskName,
            // task type: copy access
            Task.TaskType.REMOTE_CLONE_ACCESS,
            mappingStatus(remoteTask.status),
            fromLockerDetail,
            toLockerDetail,
            remoteTask.createTime
        )
    }

    // Maps a remote status code to the task status: 4 succeeded, 1 in progress, 3 failed
    private fun mappingStatus(status: Int): Int {
        // For example, 201 and 204 both map to 1, while 205 or any unlisted code maps to 3.
        return when (status) {
            SUCCESS -> Task.TaskStatus.SUCCESS
            NOT_STARTED, PROGRESS -> Task.TaskStatus.COPYING
            else -> Task.TaskStatus.FAILED
        }
    }

}
