/*
 * Represents one lock-cloning job as a Parcelable record pairing an original lock with an
 * imitative lock, tagged by an int type and an int status taken from the nested constant holders.
 * isCopying and isRemote just compare those ints, and status is the only field that can change
 * after construction.
 */
package com.pg.smartlocker.data.bean

import android.os.Parcelable

import com.pg.smartlocker.data.config.LockerConfig

import kotlinx.parcelize.Parcelize

@Parcelize
class Task(
    val id: String,
    val name: String,
    val type: Int = TaskType.LOCAL_CLONE_ACCESS,
    var status: Int = TaskStatus.COPYING,
    val originalLock: BluetoothBean?,
    val imitativeLock: BluetoothBean?,
    val createTime: Long,
    val userEmail: String = LockerConfig.getUserEmail()
) : Parcelable {

    //当前的模仿老的任务
    fun isCopying(): Boolean {
        return status == TaskStatus.COPYING
    }

    fun isRemote(): Boolean {
        return type == TaskType.REMOTE_CLONE_ACCESS
    }

    @Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
    @Retention(AnnotationRetention.SOURCE)
    annotation class TaskType {
        companion object {
            const val LOCAL_CLONE_ACCESS = 1
            const val REMOTE_CLONE_ACCESS = 2
        }
    }

    @Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
    @Retention(AnnotationRetention.SOURCE)
    annotation class TaskStatus {
        companion object {
            const val COPYING = 1
            const val FAILED = 3
            const val SUCCESS = 4
        }
    }
}
