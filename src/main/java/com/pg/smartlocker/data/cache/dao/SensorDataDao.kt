/*
 * Stores sensor readings in the sensor_data table, keeping at most one row per sensor number as
 * long as rows are written through saveSensorData. fromCursor and toContentValues map between rows
 * and SensorData. Each query method opens a database from DBManager, closes it in finally, and
 * runs under the SensorDataDao class lock. saveSensorData calls isExists while it still holds that
 * lock, which works because the lock is reentrant. Errors are logged and reported to analytics and
 * turned into null or false instead of being thrown.
 */
package com.pg.smartlocker.data.cache.dao

import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import com.pg.common.util.LogUtils
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.common.getLong
import com.pg.smartlocker.common.getString
import com.pg.smartlocker.data.bean.SensorData

object SensorDataDao {
    /**
     * 将数据库中的行映射为SensorData对象
     */
    fun fromCursor(cursor: Cursor): SensorData {
        val id = cursor.getString("id")
        val sensorNo = cursor.getString("sensor_no")
        val data = cursor.getString("data")
        val createTime = cursor.getLong("create_time")
        return SensorData(id, sensorNo, data, createTime)
    }

    fun toContentValues(sensorData: SensorData): ContentValues {
        val contentValues = ContentValues()
        contentValues.put("id", sensorData.id)
        contentValues.put("sensor_no", sensorData.sensorNo)
        contentValues.put("data", sensorData.data)
        contentValues.put("create_time", sensorData.createTime)
        return contentValues
    }

    fun findBySensorNo(sensorNo: String?): SensorData? {
        synchronized(SensorDataDao::class.java) {
            var sensorData: SensorData? = null
            val db = DBManager.getInstance().openDatabase()
            if (db != null) {
                var cursor: Cursor? = null
                try {
                    cursor = db.query(
                        "sensor_data",
                        null,
                        "sensor_no = ? ",
                        arrayOf(sensorNo),
                        null,
                        null,
                        null
                    )
                    // When several rows share the sensor number, each one overwrites the last, so
                    // the final row in cursor order is returned.
                    while (cursor.moveToNext()) {
                        sensorData = fromCursor(cursor)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtils.logDBInfo(
                        SensorDataDao::class.java,
                        "getSensorDataBySensorNo",
                        e.message
                    )
                    AnalyticsManager.getInstance().logEvent(
                        "database",
                        "SensorDataDao",
                        "2"
                    )
                } finally {
                    cursor?.close()
                    DBManager.getInstance().closeDatabase()
                }
            }
            return sensorData
        }
    }

    fun isExists(sensorNo: String?): Boolean {
        if (sensorNo == null) return false
        synchronized(SensorDataDao::class.java) {
            // Stays 0 when no database is available, and that makes the method return false.
            var count = 0L
            try {
                val db = DBManager.getInstance().openDatabase()
                if (db != null) {
                    count = DatabaseUtils.queryNumEntries(db, "sensor_data", "sensor_no = ?", arrayOf(sensorNo))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.logDBInfo(
                    SensorDataDao::class.java,
                    "isExists",
                    e.message
                )
                AnalyticsManager.getInstance().logEvent(
                    "database",
                    "SensorDataDao",
                    "1"
                )
                // Set to -1 on error so that the count > 0 check below returns false.
                count = -1
            } finally {
                DBManager.getInstance().closeDatabase()
            }
            return count > 0
        }
    }

    /**
     * 传感器编号在本地不存在时保存数据
     */
    fun saveSensorData(sensorData: SensorData): Boolean {
        synchronized(SensorDataDao::class.java) {
            var result: Long
            val db = DBManager.getInstance().openDatabase()
            try {
                if (db == null) {
                    return false
                }
                // The existence check and the insert run inside one transaction while the class
                // lock is held, so another caller using these methods cannot insert the same
                // sensor number between them.
                db.beginTransaction()
                if (!isExists(sensorData.sensorNo)) {
                    result = db.insert(
                        "sensor_data",
                        null,
                        toContentValues(sensorData)
                    )
                } else {
                    // A sensor number that already exists is not overwritten. Setting result to 0
                    // makes the method return false.
                    result = 0L
                }

                db.setTransactionSuccessful()
            } catch (e: Exception) {
                LogUtils.logDBInfo(
                    SensorDataDao::class.java,
                    "saveSensorData",
                    e.message
                )
                AnalyticsManager.getInstance().logEvent(
                    "database",
                    "SensorDataDao",
                    "O"
                )
                return false
            } finally {
                // Skipped when no database was opened, or when the exception came before
                // beginTransaction. Ending without setTransactionSuccessful rolls back the insert.
                if (db != null && db.inTransaction()) {
                    db.endTransaction()
                }
                DBManager.getInstance().closeDatabase()
            }
            // True only when insert returned a positive row id. An existing sensor number (0) and
            // a failed insert (-1) both give false.
            return result > 0
        }
    }
}
