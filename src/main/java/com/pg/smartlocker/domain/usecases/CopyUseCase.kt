/*
 * Starts copying the chosen access codes of one lock (original) to another (imitative) and tells
 * the copy screen which step comes next, as an AccessCodeEvent:
 * 4 - fingerprints whose templates are not on the phone yet must first be read from the original
 *     lock (the task's copy list is stored);
 * 1 - some codes clash with access already on the imitative lock (the same passcode, or a
 *     fingerprint of the same name): the conflict screen settles them;
 * 3 - both locks are reachable remotely: the server copies them, event.task is that remote task;
 * 2 - the imitative lock is neither remote nor connected: it must be found over Bluetooth
 *     (the task's copy list is stored);
 * 5 - the task's copy list is stored and the phone copies it over Bluetooth.
 * Storing the list checks the imitative lock's password and fingerprint capacity (TaskRepository).
 */
package com.pg.smartlocker.domain.usecases

import com.clj.fastble.BleManager
import com.pg.smartlocker.common.CopyHelper
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.request.CopyAccessTaskRequest
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.bean.AccessCode
import com.pg.smartlocker.data.bean.AccessCodeEvent
import com.pg.smartlocker.data.bean.AccessCodeMapper
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.ConflictAccessData
import com.pg.smartlocker.data.bean.Task
import com.pg.smartlocker.data.cache.dao.SensorDao
import com.pg.smartlocker.data.cache.repository.LocalRepository
import com.pg.smartlocker.domain.repositories.TaskRepository
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R
import rx.Observable
import rx.schedulers.Schedulers

class CopyUseCase(
    private val localRepository: LocalRepository,
    private val taskRepository: TaskRepository,
    private val netManager: PGNetManager = PGNetManager.getInstance()
) {

    /** Runs on the io scheduler (it reads the local store); the caller picks where it observes. */
    fun execute(originalLock: BluetoothBean, imitativeLock: BluetoothBean, task: Task, accessCodes: List<AccessCode>): Observable<AccessCodeEvent> =
        nextStep(originalLock, imitativeLock, task, accessCodes).subscribeOn(Schedulers.io())

    private fun nextStep(originalLock: BluetoothBean, imitativeLock: BluetoothBean, task: Task, accessCodes: List<AccessCode>): Observable<AccessCodeEvent> {
        if (accessCodes.any { it.isFingerprint && it.sensorBean?.cacheSensorData != true && !it.isDownloadSuccess }) {
            return saveTask(imitativeLock, task, accessCodes).map { AccessCodeEvent(event = 4, task = task) }
        }
        return checkConflictAccess(imitativeLock, accessCodes).flatMap { conflict ->
            when {
                conflict.isExistConflictAccess ->
                    Observable.just(AccessCodeEvent(event = 1, task = task, conflictAccessData = conflict))
                CopyHelper.canRemoteCopy(originalLock, imitativeLock, accessCodes) ->
                    requestRemoteCopy(originalLock, imitativeLock, accessCodes).map { AccessCodeEvent(event = 3, task = it) }
                !imitativeLock.isSupportRemote && !BleManager.getInstance().isConnected(imitativeLock.mac) ->
                    saveTask(imitativeLock, task, accessCodes).map { AccessCodeEvent(event = 2, task = task) }
                else -> saveTask(imitativeLock, task, accessCodes).map { AccessCodeEvent(event = 5, task = task) }
            }
        }
    }

    /**
     * Compares the codes to copy with the access the imitative lock already holds: a passcode
     * equal to one of its users' (or its host passcode), or a fingerprint with a name it already
     * has, is a conflict; the clashing code gets that slot as its target, which a replace reuses.
     */
    fun checkConflictAccess(imitativeLock: BluetoothBean, accessCodes: List<AccessCode>): Observable<ConflictAccessData> =
        localRepository.observeAccessCodes(imitativeLock).first().map { users ->
            val existing = users + AccessCodeMapper.mapHostToEntity(imitativeLock) +
                AccessCodeMapper.mapListSensorToEntity(SensorDao.getInstance().getSensors(imitativeLock.uuid, 1), imitativeLock)
            val originalConflicts = ArrayList<AccessCode>()
            val imitativeConflicts = ArrayList<AccessCode>()
            accessCodes.forEach { code ->
                val target = existing.firstOrNull { isSameAccess(code, it) } ?: return@forEach
                code.targetId = targetIdOf(target)
                code.targetType = target.type
                originalConflicts.add(code)
                imitativeConflicts.add(target)
            }
            ConflictAccessData(
                conflictOriginalList = originalConflicts,
                conflictImitativeList = imitativeConflicts,
                conflictAccessCodeList = accessCodes,
                noConflictAccessCodeList = accessCodes.filter { it !in originalConflicts }
            )
        }

    /** Asks the server to copy the codes between the two hub-connected locks; emits the new remote task. */
    fun requestRemoteCopy(originalLock: BluetoothBean, imitativeLock: BluetoothBean, accessCodes: List<AccessCode>): Observable<Task> {
        val request = CopyAccessTaskRequest(originalLock.uuid, imitativeLock.uuid, accessCodes.mapNotNull { pwdIdOf(it)?.toIntOrNull() })
        return netManager.copyAccessCode(request).map { response ->
            if (!response.isSucess) {
                throw ResponseThrowable(response.cod ?: "", response.errorInfo)
            }
            Task(
                id = response.taskId ?: "",
                name = UIUtil.getFormattedString(R.string.copy_access_task_name, originalLock.lockName, imitativeLock.lockName),
                type = Task.TaskType.REMOTE_CLONE_ACCESS,
                originalLock = originalLock,
                imitativeLock = imitativeLock,
                createTime = System.currentTimeMillis()
            )
        }
    }

    private fun saveTask(imitativeLock: BluetoothBean, task: Task, accessCodes: List<AccessCode>): Observable<Any> =
        taskRepository.saveCopyAccessChecked(imitativeLock, task,
            AccessCodeMapper.mapListAccessCodeToCloneAccessList(accessCodes, task.id).toMutableList(), false)

    private fun isSameAccess(code: AccessCode, existing: AccessCode): Boolean =
        if (code.isFingerprint) {
            existing.isFingerprint && !code.userName.isNullOrEmpty() && code.userName == existing.userName
        } else {
            val pwd = passwordOf(code)
            !existing.isFingerprint && !pwd.isNullOrEmpty() && pwd == passwordOf(existing)
        }

    private fun passwordOf(code: AccessCode): String? = when {
        code.type == AccessCode.TYPE_HOST -> code.bluetoothBean.lockPwd
        else -> code.familyUserBean?.password ?: code.tempUserBean?.password ?: code.oneTimePwdBean?.password
    }

    private fun targetIdOf(code: AccessCode): String? =
        code.familyUserBean?.id ?: code.tempUserBean?.id ?: code.oneTimePwdBean?.id ?: code.sensorBean?.id?.toString()

    private fun pwdIdOf(code: AccessCode): String? =
        code.familyUserBean?.pwdid ?: code.tempUserBean?.pwdid ?: code.oneTimePwdBean?.pwdid ?: code.sensorBean?.sensorNo
}
