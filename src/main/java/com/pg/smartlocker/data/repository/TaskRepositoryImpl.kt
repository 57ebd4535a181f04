/*
 * Saves copied access entries and tasks for a lock, each wrapped in an RxJava 1 Observable that
 * does its work when subscribed and buffers what it emits. saveCopyAccess stores the copy list and
 * emits true. saveCopyAccessChecked can first check fingerprint and password capacity, counting
 * stored entries plus the incoming list. It then either fails with a ResponseThrowable or saves
 * the task and emits the saved result.
 */
package com.pg.smartlocker.data.repository

import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.CopyAccess
import com.pg.smartlocker.data.bean.Task
import com.pg.smartlocker.data.cache.dao.CopyAccessDao
import com.pg.smartlocker.data.cache.dao.SensorDao
import com.pg.smartlocker.data.cache.dao.TaskDao
import com.pg.smartlocker.data.cache.dao.UserManager
import com.pg.smartlocker.domain.repositories.TaskRepository
import com.pg.smartlocker.pay.PayManager
import com.pg.smartlocker.utils.UIUtil
import rx.Emitter
import rx.Observable

class TaskRepositoryImpl() : TaskRepository {
    /**
     * Nothing is written until something subscribes, and each new subscription runs the save
     * again.
     */
    override fun saveCopyAccess(bluetoothBean: BluetoothBean, task: Task, copyAccessList: MutableList<CopyAccess>?) = Observable.create<Any>({ emitter -> doSaveCopyAccess(bluetoothBean, task, copyAccessList, emitter) }, Emitter.BackpressureMode.BUFFER)

    private fun doSaveCopyAccess(bluetoothBean: BluetoothBean, task: Task, copyAccessList: MutableList<CopyAccess>?, emitter: Emitter<Any>) {
        CopyAccessDao.saveCopyAccesses(bluetoothBean, task.id, copyAccessList)
        // Emits true once the DAO call returns and then completes, so a subscriber sees exactly
        // one item.
        emitter.onNext(true)
        emitter.onCompleted()
    }

    override fun saveCopyAccessChecked(bluetoothBean: BluetoothBean, task: Task, copyAccessList: MutableList<CopyAccess>?, unCheck: Boolean) = Observable.create<Any>({ emitter -> emitAfterLimitCheck(unCheck, this, task, copyAccessList, bluetoothBean, emitter) }, Emitter.BackpressureMode.BUFFER)

    companion object {
        private fun emitAfterLimitCheck(unCheck: Boolean, impl: TaskRepositoryImpl, task: Task, list: MutableList<CopyAccess>?, bean: BluetoothBean, emitter: Emitter<Any>) {
            // When unCheck is true, both capacity checks are skipped and the task is saved
            // straight away.
            if (unCheck) {
                impl.emitTaskResult(task, list, emitter)
            } else {
                val passwordCount = impl.countUsedPasswordSlots(bean, list)
                val fingerPrintCount = impl.countUsedFingerprints(bean, list)
                // The fingerprint limit is checked first, so if both limits are exceeded only the
                // fingerprint error is reported. Example: 95 stored plus 5 incoming gives 100,
                // which is over 99 and fails, while exactly 99 passes.
                if (fingerPrintCount > 99) {
                    emitter.onError(ResponseThrowable("10005", UIUtil.getString(R.string.finger_print_full)))
                } else if (passwordCount > PayManager.getLockMaxSupportPasswordCount(bean)) {
                    emitter.onError(ResponseThrowable("10005", UIUtil.getString(R.string.temp_and_family_overflow)))
                } else {
                    impl.emitTaskResult(task, list, emitter)
                }
            }
        }
    }

    /**
     * Adds the family entries in the incoming list to every user UserManager counts for the lock,
     * and a null list adds 0. Example: 3 family copies and 10 existing users give 13.
     */
    private fun countUsedPasswordSlots(bluetoothBean: BluetoothBean, copyAccessList: List<CopyAccess>?): Int {
        val familyAccessList = copyAccessList?.filter { it.isFamily }
        val shareKeySize = if (familyAccessList != null) familyAccessList.size else 0
        return shareKeySize + UserManager.getInstance().countAllUsers(bluetoothBean)
    }

    /**
     * Adds the fingerprints stored for the lock's uuid to the fingerprint entries in the incoming
     * list, with a null list adding 0, and returns the sum as a Long.
     */
    private fun countUsedFingerprints(bluetoothBean: BluetoothBean, copyAccessList: List<CopyAccess>?): Long {
        val fingerPrintList = copyAccessList?.filter { it.isFingerprint }
        val sameBizNum = if (fingerPrintList != null) fingerPrintList.size else 0
        return SensorDao.getInstance().countFingerprints(bluetoothBean.uuid) + sameBizNum
    }

    private fun emitTaskResult(task: Task, copyAccessList: MutableList<CopyAccess>?, emitter: Emitter<Any>) {
        // Only this path persists through TaskDao, and subscribers receive the task it returns
        // rather than the input.
        val savedTask = TaskDao.saveTask(task, copyAccessList)
        emitter.onNext(savedTask)
        emitter.onCompleted()
    }

}
