/*
 * Mirrors SeamBean objects into the local seam_device table, scoped to the user email held in
 * LockerConfig. Rows are read back through fromCursor and written through toContentValues or
 * toFullContentValues, which store booleans as 0/1 and the door flag as 0/1/2. Each public method
 * opens a database from DBManager and closes it in finally, all under the SeamDeviceDao class
 * lock. The helpers saveOrUpdate and deleteFromDb take an already open database and expect the
 * caller to hold that lock. On failure, writes log, report to analytics and return -1, while reads
 * return what they collected so far.
 */
package com.pg.smartlocker.data.cache.dao

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.pg.common.util.LogUtils
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.common.getBoolean
import com.pg.smartlocker.common.getFloat
import com.pg.smartlocker.common.getInt
import com.pg.smartlocker.common.getLong
import com.pg.smartlocker.common.getString
import com.pg.smartlocker.data.bean.SeamBean
import com.pg.smartlocker.data.config.LockerConfig

object SeamDeviceDao {
    /**
     * 将数据库中的行映射为SeamBean对象
     */
    fun fromCursor(cursor: Cursor): SeamBean {
        // Read as a raw int first because the column holds three states, which are mapped to a
        // nullable Boolean below.
        val isDoorOpenIndicatorInt = cursor.getInt("is_door_open")
        val deviceId = cursor.getString("device_id")
        val propertyId = cursor.getLong("property_id")
        val roomId = cursor.getLong("room_id")
        val deviceType = cursor.getString("device_type")
        val deviceName = cursor.getString("display_name")
        val manufacturer = cursor.getString("manufacturer")
        val modelName = cursor.getString("model_name")
        val isOnline = cursor.getBoolean("is_online")
        val isLocked = cursor.getBoolean("is_locked")
        // This is the inverse of toContentValues: 1 means open, 2 means unknown and becomes null,
        // and any other stored value, normally 0, means closed.
        val isDoorOpen = when (isDoorOpenIndicatorInt) {
            1 -> true
            2 -> null
            else -> false
        }
        val batteryLevel = cursor.getFloat("battery_level")
        val batteryStatus = cursor.getString("battery_status")
        val canRemotelyLock = cursor.getBoolean("can_remotely_lock")
        val canRemotelyUnlock = cursor.getBoolean("can_remotely_unlock")
        val canProgramOnlineCodes = cursor.getBoolean("can_program_online_codes")
        val capabilities = cursor.getString("capabilities")
        val connectedAccountId = cursor.getString("connected_account_id")
        val workspaceId = cursor.getString("workspace_id")
        val imageUrl = cursor.getString("image_url")
        val imageAltText = cursor.getString("image_alt_text")
        val tapcomSwitch = cursor.getString("tapcom_switch")
        val intercomDnd = cursor.getString("intercom_dnd")
        val intercomLocation = cursor.getString("intercom_location")
        val createdAt = cursor.getString("created_at")
        // Read by looking up the column index directly rather than by name like the other columns.
        // Nothing in this object ever writes position, so its value comes only from whatever else
        // fills the table.
        val position = cursor.getInt(cursor.getColumnIndexOrThrow("position"))
        val userEmail = cursor.getString("user_email")
        val timeZoneId = cursor.getString("time_zone_id")
        // Arguments are positional, so their order must match the SeamBean constructor. Here
        // timeZoneId comes before userEmail, unlike the order of the reads above.
        return SeamBean(
            deviceId,
            deviceName,
            deviceType,
            manufacturer,
            modelName,
            isOnline,
            isLocked,
            isDoorOpen,
            batteryLevel,
            batteryStatus,
            canRemotelyLock,
            canRemotelyUnlock,
            canProgramOnlineCodes,
            capabilities,
            connectedAccountId,
            workspaceId,
            imageUrl,
            imageAltText,
            tapcomSwitch,
            intercomDnd,
            intercomLocation,
            createdAt,
            timeZoneId,
            userEmail,
            propertyId,
            roomId,
            position
        )
    }

    /**
     * 插入时使用的数据，额外包含device_id
     */
    fun SeamBean.toFullContentValues(): ContentValues {
        // Starts from the update values, which already hold user_email, and adds the key column
        // that an insert needs.
        val values = toContentValues()
        values.put("device_id", deviceId)
        values.put("user_email", LockerConfig.getUserEmail())
        return values
    }

    /**
     * 更新时使用的数据，不包含device_id以及position
     */
    fun SeamBean.toContentValues(): ContentValues {
        // Nullable Boolean properties cannot go straight into ContentValues, so every flag is
        // converted to 1 or 0 to match what fromCursor reads back.
        val values = ContentValues()
        values.put("property_id", propertyId)
        values.put("room_id", roomId)
        values.put("device_type", deviceType)
        values.put("display_name", deviceName)
        values.put("manufacturer", manufacturer)
        values.put("model_name", modelName)
        values.put("is_online", if (isOnline) 1 else 0)
        values.put("is_locked", if (isLocked) 1 else 0)
        // 门状态未知时存为2
        val doorOpen = isDoorOpen
        if (doorOpen != null) {
            values.put("is_door_open", if (doorOpen) 1 else 0)
        } else {
            values.put("is_door_open", 2)
        }
        values.put("battery_level", batteryLevel)
        values.put("battery_status", batteryStatus)
        values.put("can_remotely_lock", if (canRemotelyLock) 1 else 0)
        values.put("can_remotely_unlock", if (canRemotelyUnlock) 1 else 0)
        values.put("can_program_online_codes", if (canProgramOnlineCodes) 1 else 0)
        values.put("capabilities", capabilities)
        values.put("connected_account_id", connectedAccountId)
        values.put("workspace_id", workspaceId)
        values.put("image_url", imageUrl)
        values.put("image_alt_text", imageAltText)
        values.put("tapcom_switch", tapcomSwitch)
        values.put("intercom_dnd", intercomDnd)
        values.put("intercom_location", intercomLocation)
        values.put("created_at", createdAt)
        values.put("time_zone_id", timeZoneId)
        // Every write stamps the row with the current user, so later queries filtered by
        // user_email will find it.
        values.put("user_email", LockerConfig.getUserEmail())
        return values
    }

    /**
     * 保存或更新服务端最新数据到本地数据
     */
    fun saveOrUpdateDevice(device: SeamBean): Int = synchronized(SeamDeviceDao::class.java) {
        // When no database is available the method returns 0 and makes no change.
        val db = DBManager.getInstance().openDatabase()
        try {
            return@synchronized when (db) {
                null -> 0
                else -> saveOrUpdate(db, device)
            }
        } catch (e: Exception) {
            LogUtils.logDBInfo(
                SeamDeviceDao::class.java,
                "saveOrUpdateDevice",
                e.message
            )
            AnalyticsManager.getInstance().logEvent("database", "seam_device", "saveOrUpdateDevice:" + e.message)
            // A failed write returns -1, so callers can tell it apart from the 0 returned when no
            // database is available.
            return@synchronized -1
        } finally {
            DBManager.getInstance().closeDatabase()
        }
    }

    /**
     * 数据库层面更新数据
     */
    fun saveOrUpdate(db: SQLiteDatabase, seamBean: SeamBean): Int {
        val values = seamBean.toContentValues()
        // The update matches on device_id alone. The values include the current user_email, so a
        // matched row is stamped with that user.
        val rows = db.update(
            "seam_device",
            values,
            "device_id = ?",
            arrayOf(seamBean.deviceId)
        )
        // If no row matched, the device is new locally and is inserted with its device_id. The
        // returned value is then the insert's row id, or -1 if the insert failed, not a row count.
        if (rows == 0) {
            val insertValues = seamBean.toFullContentValues()
            val rowId = db.insert("seam_device", null, insertValues)
            return rowId.toInt()
        } else {
            return rows
        }
    }

    /**
     * 保存全部数据
     *
     * @param devices
     */
    fun saveSeamDevices(
        devices: List<SeamBean>
    ): Int = synchronized(SeamDeviceDao::class.java) {
        val db = DBManager.getInstance().openDatabase()
        // Adds up what each saveOrUpdate returns, so one call can mix update row counts and
        // inserted row ids.
        var count = 0
        try {
            if (db == null) {
                return@synchronized 0
            }
            // Wrapping all writes in one transaction makes the batch all-or-nothing: any exception
            // skips setTransactionSuccessful, and endTransaction in finally then rolls back every
            // row.
            db.beginTransaction()
            for (seamBean in devices) {
                count += saveOrUpdate(db, seamBean)
            }
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            LogUtils.logDBInfo(
                SeamDeviceDao::class.java,
                "saveSeamDevices",
                e.message
            )
            AnalyticsManager.getInstance().logEvent(
                "database",
                "seam_device",
                "saveSeamDevices:" + e.message
            )
            // Returns -1 for the whole batch, even though earlier devices were counted.
            return@synchronized -1
        } finally {
            // Checks inTransaction because the early return for a null database, or an exception
            // before beginTransaction, leaves no transaction to end.
            if (db != null && db.inTransaction()) {
                db.endTransaction()
            }
            DBManager.getInstance().closeDatabase()
        }
        return@synchronized count
    }

    /**
     * 同步数据
     *
     * @param devices
     */
    fun syncSeamDevices(
        devices: List<SeamBean>
    ): Int = synchronized(SeamDeviceDao::class.java) {
        val db = DBManager.getInstance().openDatabase()
        var count = 0
        try {
            if (db == null) {
                return@synchronized 0
            }
            db.beginTransaction()
            // Reads the current user's existing rows through queryDevices. The class lock is
            // reentrant, so this nested call does not block the thread that already holds it.
            var dbDevices = queryForCurrentUser()
            val dbDeviceIdSet = dbDevices.mapTo(mutableSetOf()) {
                it.deviceId
            }
            val seamDeviceIdSet = mutableSetOf<String>()
            for (seamBean in devices) {
                seamDeviceIdSet.add(seamBean.deviceId)
                count += saveOrUpdate(db, seamBean)
            }
            // Device ids that are stored locally but absent from the incoming list are removed.
            // For example, local {A,B,C} and incoming {B,D} update B, insert D and delete A and C.
            val deleteDeviceIdSet = dbDeviceIdSet - seamDeviceIdSet
            for (deleteDeviceId in deleteDeviceIdSet) {
                LogUtils.logDebug("服务器获取到的:$seamDeviceIdSet \n 删除的:$deleteDeviceIdSet")
                // Each delete adds the number of rows removed to count, so the result also mixes
                // in deletions.
                count += deleteFromDb(db, deleteDeviceId)
            }
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            LogUtils.logDBInfo(
                SeamDeviceDao::class.java,
                "saveSeamDevices",
                e.message
            )
            AnalyticsManager.getInstance().logEvent(
                "database",
                "seam_device",
                "saveSeamDevices:" + e.message
            )
            // Any exception rolls back the inserts, updates and deletes together, because the
            // transaction is never marked successful.
            return@synchronized -1
        } finally {
            if (db != null && db.inTransaction()) {
                db.endTransaction()
            }
            DBManager.getInstance().closeDatabase()
        }
        return@synchronized count
    }

    fun deleteDevice(
        deviceId: String
    ): Int = synchronized(SeamDeviceDao::class.java) {
        val db = DBManager.getInstance().openDatabase()
        try {
            return@synchronized when (db) {
                null -> 0
                else -> deleteFromDb(db, deviceId)
            }
        } catch (e: Exception) {
            LogUtils.logDBInfo(
                SeamDeviceDao::class.java,
                "deleteDevice",
                e.message
            )
            AnalyticsManager.getInstance().logEvent("database", "seam_device", "deleteDevice:" + e.message)
            return@synchronized -1
        } finally {
            DBManager.getInstance().closeDatabase()
        }
    }

    fun deleteFromDb(db: SQLiteDatabase, deviceId: String): Int {
        // Unlike the update in saveOrUpdate, the delete matches on both device_id and the current
        // user_email, so rows owned by another email are left alone.
        val result = db.delete(
            "seam_device",
            "device_id = ? AND user_email = ?",
            arrayOf(deviceId, LockerConfig.getUserEmail())
        )
        return result
    }

    fun getDevice(deviceId: String): SeamBean? {
        // Returns null when the current user has no row with this id.
        val queryRet = queryDevices("device_id = ? AND user_email = ?", arrayOf(deviceId, LockerConfig.getUserEmail()))
        return queryRet.firstOrNull()
    }

    fun queryForCurrentUser(): List<SeamBean> {
        // Ordered by position ascending, so list order follows the stored position values.
        return queryDevices("user_email = ?", arrayOf(LockerConfig.getUserEmail()), "position ASC")
    }

    fun queryDevices(
        selection: String?, selectionArgs: Array<String>?, orderBy: String? = null
    ): List<SeamBean> {
        // An empty list can mean no rows, no database, or a swallowed exception. When an exception
        // is thrown partway through, the rows already read are still returned.
        synchronized(SeamDeviceDao::class.java) {
            val list: MutableList<SeamBean> = ArrayList()
            val db = DBManager.getInstance().openDatabase()
            var cursor: Cursor? = null
            try {
                if (db != null) {
                    cursor = db.query(
                        "seam_device", null, selection, selectionArgs, null, null, orderBy
                    )
                    // Every column is read (null projection), which fromCursor needs because it
                    // looks each column up by name.
                    while (cursor.moveToNext()) {
                        val bean = fromCursor(cursor)
                        list.add(bean)
                    }
                }
            } catch (e: Exception) {
                LogUtils.logDBInfo(
                    SeamDeviceDao::class.java,
                    "queryDevices",
                    e.message
                )
                AnalyticsManager.getInstance().logEvent("database", "seam_device", "queryDevices:" + e.message)
            } finally {
                cursor?.close()
                DBManager.getInstance().closeDatabase()
            }
            return list
        }
    }
}
