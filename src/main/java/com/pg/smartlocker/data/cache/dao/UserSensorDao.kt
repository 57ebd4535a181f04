/*
 * Fingerprints and cards of access users (user_sensor), per lock, sensor type and user, scoped to
 * the signed-in e-mail.
 */
package com.pg.smartlocker.data.cache.dao

import android.content.ContentValues
import android.database.Cursor
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.access.SensorType
import com.pg.smartlocker.data.access.UserSensor
import com.pg.smartlocker.data.bean.BluetoothBean

/**
 * Reads and rewrites user_sensor rows by lock, sensor type and user, each filtered by the
 * signed-in e-mail from DaoSupport. Every public method opens the shared database through
 * DBManager and closes it in a finally block, through query for reads and write for changes.
 * saveUserSensors reads first, merges stored cloud ids and duress flags into the lock's list, then
 * deletes and re-inserts the whole set in one transaction.
 */
object UserSensorDao {

    private const val TABLE = "user_sensor"

    @JvmStatic
    val instance: UserSensorDao
        get() = this

    private fun Cursor.str(column: String): String? =
        getColumnIndex(column).takeIf { it >= 0 && !isNull(it) }?.let { getString(it) }

    /**
     * A missing column or a NULL value reads as 0, so ids default to 0 and an absent emergency
     * flag reads as false.
     */
    private fun Cursor.lng(column: String): Long =
        getColumnIndex(column).takeIf { it >= 0 && !isNull(it) }?.let { getLong(it) } ?: 0L

    private fun fromCursor(c: Cursor) = UserSensor(
        uuid = c.str("uuid") ?: "",
        pwdId = c.lng("pwd_id").toInt(),
        userId = c.lng("user_id"),
        adminUserId = c.lng("admin_user_id"),
        type = c.lng("type").toInt(),
        lockerSensorId = c.lng("sensor_id").toInt(),
        lockerSensorCode = c.str("sensor_no") ?: "",
        sensorTypeValue = c.lng("type").toInt(),
        sensorRole = c.lng("role").toInt(),
        subSensorId = c.lng("sub_sensor_id").toInt(),
        name = c.str("name") ?: "",
        mediumId = c.lng("medium_id"),
        userEmail = c.str("user_email") ?: "",
        createTime = c.lng("create_time"),
        emergencySensorState = c.lng("is_emergency_sensor") == 1L,
        id = c.lng("id")
    )

    private fun toValues(sensor: UserSensor) = ContentValues().apply {
        put("uuid", sensor.uuid)
        put("pwd_id", sensor.pwdId)
        put("user_id", sensor.userId)
        put("admin_user_id", sensor.adminUserId)
        put("type", sensor.type)
        put("sensor_id", sensor.lockerSensorId)
        put("sensor_no", sensor.lockerSensorCode)
        put("role", sensor.sensorRole)
        put("sub_sensor_id", sensor.subSensorId)
        put("name", sensor.name)
        put("medium_id", sensor.mediumId)
        put("create_time", sensor.createTime)
        // user_email is always the signed-in account rather than sensor.userEmail.
        put("user_email", DaoSupport.email())
        put("is_emergency_sensor", if (sensor.emergencySensorState) 1 else 0)
    }

    private fun query(where: String, args: Array<String>): List<UserSensor> {
        val list = mutableListOf<UserSensor>()
        // A database that cannot be opened gives an empty list, the same as no rows.
        val db = DBManager.getInstance().openDatabase() ?: return list
        try {
            db.query(TABLE, null, where, args, null, null, "sensor_id ASC").use { c ->
                while (c.moveToNext()) list.add(fromCursor(c))
            }
        } catch (e: Exception) {
            // Errors are logged, not rethrown, and the rows mapped so far are still returned.
            LogUtils.logDBInfo(UserSensorDao::class.java, "query", e.message)
        } finally {
            DBManager.getInstance().closeDatabase()
        }
        return list
    }

    /**
     * Returns true whenever the block finishes without throwing; update and delete row counts are
     * not checked, so a call that matched no row still returns true. It returns false if no
     * database opened or the block threw.
     */
    private fun write(block: (android.database.sqlite.SQLiteDatabase) -> Unit): Boolean {
        val db = DBManager.getInstance().openDatabase() ?: return false
        return try {
            block(db)
            true
        } catch (e: Exception) {
            LogUtils.logDBInfo(UserSensorDao::class.java, "write", e.message)
            false
        } finally {
            DBManager.getInstance().closeDatabase()
        }
    }

    fun getUserSensors(bluetoothBean: BluetoothBean, sensorType: SensorType, userId: Long): List<UserSensor> =
        query("uuid = ? AND type = ? AND user_id = ? AND user_email = ?",
            arrayOf(bluetoothBean.uuid, sensorType.value.toString(), userId.toString(), DaoSupport.email()))

    /** The user's emergency (duress) sensor of the type, or null. */
    @JvmStatic
    fun getUserSensor(bluetoothBean: BluetoothBean, userId: Long, sensorType: SensorType): UserSensor? =
        getUserSensors(bluetoothBean, sensorType, userId).firstOrNull { it.isEmergency }

    /**
     * Replaces the user's sensors of the type with the given list, as the lock reported them. The lock
     * names no cloud id, nor (without the duress list) the duress flag: the stored ones stay.
     */
    fun saveUserSensors(bluetoothBean: BluetoothBean, sensorType: SensorType, userId: Long, sensors: List<UserSensor>): Boolean {
        // Stored rows keyed by the lock's sensor id; if two rows share an id, only one of them is
        // used for the merge.
        val stored = getUserSensors(bluetoothBean, sensorType, userId).associateBy { it.lockerSensorId }
        val kept = sensors.map { sensor ->
            val old = stored[sensor.lockerSensorId] ?: return@map sensor
            // Keeps the stored cloud mediumId. The duress flag stays set if the lock reports it,
            // or if isSupport144Cmd is false and the stored row had it. Example: reported false
            // and stored true gives false on a 144-capable lock and true otherwise.
            sensor.copy(mediumId = old.mediumId,
                emergencySensorState = sensor.emergencySensorState || (!bluetoothBean.isSupport144Cmd() && old.emergencySensorState))
        }
        return write { db ->
            db.beginTransaction()
            try {
                // Clears every current row of this user and type first, so an empty list removes
                // them all; the delete and the inserts commit together or roll back together.
                db.delete(TABLE, "uuid = ? AND type = ? AND user_id = ? AND user_email = ?",
                    arrayOf(bluetoothBean.uuid, sensorType.value.toString(), userId.toString(), DaoSupport.email()))
                // Each inserted row takes its uuid and type from the sensor itself, not from
                // bluetoothBean or sensorType.
                kept.forEach { db.insert(TABLE, null, toValues(it)) }
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
    }

    fun updateUserSensor(sensor: UserSensor): Boolean = write { db ->
        db.update(TABLE, toValues(sensor), "uuid = ? AND sensor_id = ? AND type = ? AND user_email = ?",
            arrayOf(sensor.uuid, sensor.lockerSensorId.toString(), sensor.type.toString(), DaoSupport.email()))
    }

    /**
     * Matches on bluetoothBean's uuid and the given sensorType, not on the sensor's own uuid and
     * type.
     */
    fun deleteUserSensor(bluetoothBean: BluetoothBean, sensorType: SensorType, sensor: UserSensor): Boolean = write { db ->
        db.delete(TABLE, "uuid = ? AND sensor_id = ? AND type = ? AND user_email = ?",
            arrayOf(bluetoothBean.uuid, sensor.lockerSensorId.toString(), sensorType.value.toString(), DaoSupport.email()))
    }
}
