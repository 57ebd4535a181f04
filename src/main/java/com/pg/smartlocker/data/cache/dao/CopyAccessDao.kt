/*
 * The copy_access table: the access codes of copy tasks (CopyAccess), scoped to the signed-in
 * account by userEmail. file_path holds the fingerprint's sensorDataId.
 */
package com.pg.smartlocker.data.cache.dao

import android.content.ContentValues
import android.database.Cursor
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.bean.AccessCode
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.CopyAccess

/**
 * Rows are written with replace inside one transaction and read back in create_time order. The
 * account e-mail is set on every write and used in every read filter.
 */
object CopyAccessDao {
    private const val TABLE = "copy_access"

    /**
     * A missing column or a NULL gives null here. The int and long helpers below give 0 in the
     * same cases, so a row with gaps still builds a CopyAccess.
     */
    private fun Cursor.text(column: String): String? {
        val index = getColumnIndex(column)
        return if (index < 0 || isNull(index)) null else getString(index)
    }

    private fun Cursor.int(column: String): Int {
        val index = getColumnIndex(column)
        return if (index < 0 || isNull(index)) 0 else getInt(index)
    }

    private fun Cursor.long(column: String): Long {
        val index = getColumnIndex(column)
        return if (index < 0 || isNull(index)) 0L else getLong(index)
    }

    /**
     * Arguments follow the CopyAccess constructor order, which is not the column order. A NULL id
     * becomes "", and sensorDataId is set afterwards from file_path.
     */
    private fun fromCursor(cursor: Cursor) = CopyAccess(
        cursor.text("id") ?: "",
        cursor.text("task_id"),
        cursor.int("access_type"),
        cursor.text("type_name"),
        cursor.int("access_status"),
        cursor.text("user_name"),
        cursor.text("access_id"),
        cursor.text("target_id"),
        cursor.int("target_type"),
        cursor.long("create_time"),
        cursor.text("userEmail")
    ).apply { sensorDataId = cursor.text("file_path") }

    /**
     * A non-null taskId overrides the access's own taskId. userEmail is always the current
     * account, not the value read into the bean.
     */
    private fun toContentValues(access: CopyAccess, taskId: String?) = ContentValues().apply {
        put("id", access.id)
        put("task_id", taskId ?: access.taskId)
        put("access_type", access.type)
        put("type_name", access.typeName)
        put("access_id", access.accessId)
        put("target_id", access.targetId)
        put("target_type", access.targetType)
        put("access_status", access.status)
        put("create_time", access.createTime)
        put("user_name", access.userName)
        put("file_path", access.sensorDataId)
        put("userEmail", DaoSupport.email())
    }

    /**
     * An error keeps the rows read so far, and a null connection returns the empty list.
     */
    private fun query(where: String, vararg args: String): List<CopyAccess> {
        val list = ArrayList<CopyAccess>()
        val db = DBManager.getInstance().openDatabase() ?: return list
        try {
            db.query(TABLE, null, where, args, null, null, "create_time ASC").use { cursor ->
                while (cursor.moveToNext()) list.add(fromCursor(cursor))
            }
        } catch (e: Exception) {
            LogUtils.logDBInfo(CopyAccessDao::class.java, "query", e.message)
        } finally {
            DBManager.getInstance().closeDatabase()
        }
        return list
    }

    /** Every code of the task. */
    @JvmStatic
    fun getCopyAccessList(taskId: String?): List<CopyAccess> =
        if (taskId.isNullOrEmpty()) emptyList()
        else query("task_id = ? AND userEmail = ?", taskId, DaoSupport.email())

    /** The codes of the task that are not copied yet (what a resumed task still has to do). */
    @JvmStatic
    fun getCopyAccessListByTask(taskId: String?): List<CopyAccess> =
        if (taskId.isNullOrEmpty()) emptyList()
        else query(
            "task_id = ? AND userEmail = ? AND access_status <> ?",
            taskId, DaoSupport.email(), AccessCode.STATUS_COPIED.toString()
        )

    /** Stores (or replaces, by id) the task's codes. */
    @JvmStatic
    fun saveCopyAccesses(bluetoothBean: BluetoothBean?, taskId: String?, list: List<CopyAccess>?) {
        if (list.isNullOrEmpty()) return
        val db = DBManager.getInstance().openDatabase() ?: return
        try {
            db.beginTransaction()
            // Each element goes through toContentValues with the same taskId.
            list.forEach { db.replace(TABLE, null, toContentValues(it, taskId)) }
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            // bluetoothBean is used only here, to tag the log with the lock's uuid.
            LogUtils.logDBInfo(CopyAccessDao::class.java, "saveCopyAccesses ${bluetoothBean?.uuid}", e.message)
        } finally {
            try {
                // endTransaction commits only if setTransactionSuccessful ran. It is guarded so
                // that closeDatabase still runs.
                db.endTransaction()
            } catch (ignored: Exception) {
            }
            DBManager.getInstance().closeDatabase()
        }
    }
}
