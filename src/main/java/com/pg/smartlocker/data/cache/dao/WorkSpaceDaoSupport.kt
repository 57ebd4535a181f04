/*
 * Shared helpers of the workSpaces* DAOs: cursor readers by column name, one query over a table
 * into a list, and running a block inside one transaction. Rows of these tables are scoped by the
 * account column (the signed-in e-mail).
 */
package com.pg.smartlocker.data.cache.dao

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.pg.common.util.LogUtils

internal object WorkSpaceDaoSupport {

    fun account(): String = DaoSupport.email()

    fun Cursor.text(column: String): String? {
        val index = getColumnIndex(column)
        return if (index < 0 || isNull(index)) null else getString(index)
    }

    fun Cursor.long(column: String): Long {
        val index = getColumnIndex(column)
        return if (index < 0 || isNull(index)) 0L else getLong(index)
    }

    fun <T> query(table: String, where: String, args: Array<String>, orderBy: String?, map: (Cursor) -> T): List<T> {
        val list = ArrayList<T>()
        val db = DBManager.getInstance().openDatabase() ?: return list
        try {
            db.query(table, null, where, args, null, null, orderBy).use { cursor ->
                while (cursor.moveToNext()) list.add(map(cursor))
            }
        } catch (e: Exception) {
            LogUtils.logDBInfo(WorkSpaceDaoSupport::class.java, "query $table", e.message)
        } finally {
            DBManager.getInstance().closeDatabase()
        }
        return list
    }

    fun inTransaction(name: String, block: (SQLiteDatabase) -> Unit) {
        val db = DBManager.getInstance().openDatabase() ?: return
        try {
            db.beginTransaction()
            block(db)
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            LogUtils.logDBInfo(WorkSpaceDaoSupport::class.java, name, e.message)
        } finally {
            try {
                db.endTransaction()
            } catch (ignored: Exception) {
            }
            DBManager.getInstance().closeDatabase()
        }
    }
}
