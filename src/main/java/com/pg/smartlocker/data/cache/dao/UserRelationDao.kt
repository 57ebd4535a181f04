/*
 * Two-person authentication links between users of a lock (user_relation), one row per user.
 */
package com.pg.smartlocker.data.cache.dao

import android.content.ContentValues
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.access.UserRelation

/**
 * Stores one two-person authentication link per lock user in user_relation, scoped by user_email.
 * update deletes the row for the device, key id and e-mail, then inserts the new one with the
 * current time and the state as 1 or 0.
 */
object UserRelationDao {

    private const val TABLE = "user_relation"

    /** Stores the link of the user, replacing the one it had. */
    @JvmStatic
    fun update(relation: UserRelation): Boolean {
        val db = DBManager.getInstance().openDatabase() ?: return false
        return try {
            val email = DaoSupport.email()
            db.delete(TABLE, "device_id = ? AND user_id = ? AND user_email = ?",
                arrayOf(relation.deviceId, relation.keyId.toString(), email))
            val values = ContentValues().apply {
                put("device_id", relation.deviceId)
                put("user_id", relation.keyId)
                put("related_user_id", relation.relKeyId)
                put("multi_auth_state", if (relation.state) 1 else 0)
                put("create_time", System.currentTimeMillis())
                put("user_email", email)
            }
            // The delete and the insert run without a transaction. The result is true only when
            // the insert returned a row id, and any exception is logged and gives false.
            db.insert(TABLE, null, values) != -1L
        } catch (e: Exception) {
            LogUtils.logDBInfo(UserRelationDao::class.java, "update", e.message)
            false
        } finally {
            DBManager.getInstance().closeDatabase()
        }
    }
}
