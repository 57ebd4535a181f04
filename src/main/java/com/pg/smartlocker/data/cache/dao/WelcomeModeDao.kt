/*
 * The welcome_mode table: the welcome-mode time slots of a lock (WelcomeModeDbEntity), one row
 * per slot number, scoped to the signed-in account by user_email. ip_switch holds the entity's
 * enable flag and created_date/update_date its time stamps.
 */
package com.pg.smartlocker.data.cache.dao

import android.database.Cursor
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.cache.model.WelcomeModeDbEntity

/**
 * Reads a lock's welcome-mode slots from welcome_mode, limited to the signed-in account.
 * getByDeviceId opens the shared database through DBManager, maps each row with fromCursor and
 * closes the database in a finally block.
 */
object WelcomeModeDao {
    private const val TABLE = "welcome_mode"

    /**
     * A missing column or a SQL NULL reads as 0, whereas text returns null so that fromCursor can
     * choose the default.
     */
    private fun Cursor.int(column: String): Int {
        val index = getColumnIndex(column)
        return if (index < 0 || isNull(index)) 0 else getInt(index)
    }

    private fun Cursor.long(column: String): Long {
        val index = getColumnIndex(column)
        return if (index < 0 || isNull(index)) 0L else getLong(index)
    }

    private fun Cursor.text(column: String): String? {
        val index = getColumnIndex(column)
        return if (index < 0 || isNull(index)) null else getString(index)
    }

    private fun fromCursor(cursor: Cursor) = WelcomeModeDbEntity(
        id = cursor.int("id"),
        userId = cursor.long("user_id"),
        number = cursor.int("number"),
        deviceId = cursor.text("device_id") ?: "",
        syncFlag = cursor.int("sync_flag"),
        enable = cursor.int("ip_switch"),
        beginHour = cursor.int("begin_hour"),
        beginMinute = cursor.int("begin_minute"),
        endHour = cursor.int("end_hour"),
        endMinute = cursor.int("end_minute"),
        week = cursor.int("week"),
        createdTimeStamp = cursor.long("created_date"),
        updatedTimeStamp = cursor.long("update_date"),
        accountId = cursor.text("user_email")
    )

    /** The lock's slots, by slot number. */
    @JvmStatic
    fun getByDeviceId(deviceId: String?): List<WelcomeModeDbEntity> {
        val list = ArrayList<WelcomeModeDbEntity>()
        // A null or empty device id returns an empty list without opening the database.
        if (deviceId.isNullOrEmpty()) return list
        val db = DBManager.getInstance().openDatabase() ?: return list
        try {
            // Rows come sorted by slot number, ascending.
            db.query(
                TABLE, null, "device_id = ? AND user_email = ?", arrayOf(deviceId, DaoSupport.email()),
                null, null, "number ASC"
            ).use { cursor ->
                while (cursor.moveToNext()) list.add(fromCursor(cursor))
            }
        } catch (e: Exception) {
            // Errors are logged, not thrown, so the caller gets whatever rows were mapped before
            // the failure, possibly none.
            LogUtils.logDBInfo(WelcomeModeDao::class.java, "getByDeviceId", e.message)
        } finally {
            // Runs on every path once the database has opened, so each open is paired with one
            // close.
            DBManager.getInstance().closeDatabase()
        }
        return list
    }
}
