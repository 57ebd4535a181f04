/*
 * The user table: work-space staff of the signed-in account (UserInfoBean), keyed by userNo and
 * scoped by the account column. Event lists use it to name staff by user number.
 */
package com.pg.smartlocker.data.cache.dao

import android.content.ContentValues
import android.database.Cursor
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.bean.SInfo
import com.pg.smartlocker.data.bean.UserInfoBean

/**
 * Keeps the work-space staff of the signed-in account in the user table, and the account column,
 * which holds the signed-in e-mail, scopes every read and write. Writes go through updateUsers,
 * which replaces each member by userNo inside one transaction, and all reads them back in id order
 * through fromCursor. save turns the signed-in member's SInfo into a one-item batch for
 * updateUsers.
 */
object UserInfoDao {
    private const val TABLE = "user"

    /**
     * A missing column and an SQL NULL both read as null, so fromCursor can default them.
     */
    private fun Cursor.text(column: String): String? {
        val index = getColumnIndex(column)
        return if (index < 0 || isNull(index)) null else getString(index)
    }

    private fun Cursor.long(column: String): Long {
        val index = getColumnIndex(column)
        return if (index < 0 || isNull(index)) 0L else getLong(index)
    }

    /**
     * Numbers stored by updateUsers come back as text: a deptNo of "D7" was stored as 0 and reads
     * back as "0", and a null password reads back as "".
     */
    private fun fromCursor(cursor: Cursor) = UserInfoBean(
        userNo = cursor.text("userNo") ?: "",
        firstName = cursor.text("firstName") ?: "",
        lastName = cursor.text("lastName") ?: "",
        userId = cursor.long("userId"),
        account = cursor.text("account"),
        password = cursor.text("password"),
        deptNo = cursor.text("deptNo"),
        jobNo = cursor.text("jobNo"),
        unlimitedNo = cursor.text("unlimited"),
        unlockingMode = cursor.long("unlockMode").toInt()
    )

    /** Every stored staff member of the account. */
    @JvmStatic
    val all: List<UserInfoBean>
        get() {
            val list = ArrayList<UserInfoBean>()
            val db = DBManager.getInstance().openDatabase() ?: return list
            try {
                // An exception is logged and the rows read before it are still returned; a
                // database that cannot be opened gives an empty list.
                db.query(TABLE, null, "account = ?", arrayOf(DaoSupport.email()), null, null, "id ASC").use { cursor ->
                    while (cursor.moveToNext()) list.add(fromCursor(cursor))
                }
            } catch (e: Exception) {
                LogUtils.logDBInfo(UserInfoDao::class.java, "all", e.message)
            } finally {
                DBManager.getInstance().closeDatabase()
            }
            return list
        }

    /** Stores (or replaces, by userNo) the staff members. */
    @JvmStatic
    fun updateUsers(users: List<UserInfoBean>) {
        val db = DBManager.getInstance().openDatabase() ?: return
        val account = DaoSupport.email()
        try {
            db.beginTransaction()
            // Each member's old row is deleted before the new one is inserted. Any exception skips
            // setTransactionSuccessful, so endTransaction rolls back the whole batch.
            users.forEach { user ->
                db.delete(TABLE, "userNo = ? AND account = ?", arrayOf(user.userNo, account))
                db.insert(TABLE, null, ContentValues().apply {
                    put("userNo", user.userNo)
                    put("firstName", user.firstName)
                    put("lastName", user.lastName)
                    put("email", account)
                    put("account", account)
                    put("password", user.password ?: "")
                    put("deptNo", user.deptNo?.toLongOrNull() ?: 0L)
                    put("jobNo", user.jobNo?.toLongOrNull() ?: 0L)
                    put("unlockMode", user.unlockingMode)
                    put("unlimited", user.unlimitedNo?.toLongOrNull() ?: 0L)
                    put("userId", user.userId)
                })
            }
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            LogUtils.logDBInfo(UserInfoDao::class.java, "updateUsers", e.message)
        } finally {
            // endTransaction is guarded so that closeDatabase still runs if it throws.
            try {
                db.endTransaction()
            } catch (ignored: Exception) {
            }
            DBManager.getInstance().closeDatabase()
        }
    }

    /** Stores the signed-in member the account query returned; ignored without a user number. */
    @JvmStatic
    fun save(info: SInfo?) {
        info ?: return
        val userNo = info.userNo
        if (userNo.isNullOrEmpty()) return
        // Names default to "", and fields that are not passed take the bean's own defaults.
        updateUsers(listOf(UserInfoBean(userNo, info.firstName ?: "", info.lastName ?: "", deptNo = info.depId, jobNo = info.pId)))
    }
}
