/*
 * The task table: lock-cloning tasks (Task) of the signed-in account. The original and imitative
 * locks are stored by uuid and looked up in the account's locks when read; type and status are
 * stored as text of their ints.
 */
package com.pg.smartlocker.data.cache.dao

import android.content.ContentValues
import android.database.Cursor
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.bean.CopyAccess
import com.pg.smartlocker.data.bean.Task

object TaskDao {
    private const val TABLE = "task"

    private fun Cursor.text(column: String): String? {
        val index = getColumnIndex(column)
        return if (index < 0 || isNull(index)) null else getString(index)
    }

    private fun fromCursor(cursor: Cursor): Task {
        val createIndex = cursor.getColumnIndex("create_time")
        return Task(
            id = cursor.text("id") ?: "",
            name = cursor.text("name") ?: "",
            type = cursor.text("type")?.toIntOrNull() ?: Task.TaskType.LOCAL_CLONE_ACCESS,
            status = cursor.text("status")?.toIntOrNull() ?: Task.TaskStatus.COPYING,
            originalLock = LockerManager.getLockByUuid(cursor.text("original_lock_uuid")),
            imitativeLock = LockerManager.getLockByUuid(cursor.text("imitative_lock_uuid")),
            createTime = if (createIndex < 0 || cursor.isNull(createIndex)) 0L else cursor.getLong(createIndex),
            userEmail = cursor.text("userEmail") ?: DaoSupport.email()
        )
    }

    private fun toContentValues(task: Task) = ContentValues().apply {
        put("id", task.id)
        put("name", task.name)
        put("type", task.type.toString())
        put("status", task.status.toString())
        put("original_lock_uuid", task.originalLock?.uuid)
        put("imitative_lock_uuid", task.imitativeLock?.uuid)
        put("create_time", task.createTime)
        put("userEmail", DaoSupport.email())
    }

    /** The account's tasks, newest first. */
    @JvmStatic
    fun getTasks(): List<Task> {
        val list = ArrayList<Task>()
        val db = DBManager.getInstance().openDatabase() ?: return list
        try {
            db.query(TABLE, null, "userEmail = ?", arrayOf(DaoSupport.email()), null, null, "create_time DESC").use { cursor ->
                while (cursor.moveToNext()) list.add(fromCursor(cursor))
            }
        } catch (e: Exception) {
            LogUtils.logDBInfo(TaskDao::class.java, "getTasks", e.message)
        } finally {
            DBManager.getInstance().closeDatabase()
        }
        return list
    }

    @JvmStatic
    fun queryAll(): List<Task> = getTasks()

    @JvmStatic
    fun isTaskExist(id: String?): Boolean =
        !id.isNullOrEmpty() && DaoSupport.strings(TABLE, "id", "id = ? AND userEmail = ?", id, DaoSupport.email()).isNotEmpty()

    /** Stores (or replaces) the task and its codes; returns the stored task. */
    @JvmStatic
    fun saveTask(task: Task, copyAccessList: List<CopyAccess>?): Task {
        saveAll(listOf(task))
        CopyAccessDao.saveCopyAccesses(task.originalLock, task.id, copyAccessList)
        return task
    }

    /** Stores (or replaces, by id) the tasks, for example the remote tasks the server lists. */
    @JvmStatic
    fun saveAll(tasks: List<Task>?) {
        if (tasks.isNullOrEmpty()) return
        val db = DBManager.getInstance().openDatabase() ?: return
        try {
            db.beginTransaction()
            tasks.forEach { db.replace(TABLE, null, toContentValues(it)) }
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            LogUtils.logDBInfo(TaskDao::class.java, "saveAll", e.message)
        } finally {
            try {
                db.endTransaction()
            } catch (ignored: Exception) {
            }
            DBManager.getInstance().closeDatabase()
        }
    }
}
