/*
 * The company table: the department (level 1), position (level 2) and role (level 3) of the
 * signed-in work-space member, as CompanyBean rows (companyNo = id, type = level, parentNo =
 * parent id). A row with the same type and number replaces the earlier one.
 */
package com.pg.smartlocker.data.cache.dao

import android.content.ContentValues
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.bean.CompanyBean

object CompanyDao {
    private const val TABLE = "company"

    @JvmStatic
    fun save(company: CompanyBean): Boolean {
        val id = company.id ?: return false
        val db = DBManager.getInstance().openDatabase() ?: return false
        val email = DaoSupport.email()
        return try {
            db.beginTransaction()
            db.delete(TABLE, "type = ? AND companyNo = ? AND userEmail = ?", arrayOf(company.level.toString(), id, email))
            val row = db.insert(TABLE, null, ContentValues().apply {
                put("type", company.level)
                put("companyNo", id)
                put("name", company.name ?: "")
                put("parentNo", company.parentId)
                put("userEmail", email)
            })
            db.setTransactionSuccessful()
            row >= 0
        } catch (e: Exception) {
            LogUtils.logDBInfo(CompanyDao::class.java, "save", e.message)
            false
        } finally {
            try {
                db.endTransaction()
            } catch (ignored: Exception) {
            }
            DBManager.getInstance().closeDatabase()
        }
    }
}
