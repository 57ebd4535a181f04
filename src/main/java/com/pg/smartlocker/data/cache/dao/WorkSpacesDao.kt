/*
 * The workSpaces table: the workspaces (PMCs) the signed-in account belongs to, keyed by pmcId.
 */
package com.pg.smartlocker.data.cache.dao

import android.content.ContentValues
import com.pg.smartlocker.data.bean.WorkSpace
import com.pg.smartlocker.data.cache.dao.WorkSpaceDaoSupport.text

/**
 * Keeps the account's workspaces in workSpaces, with every read and write limited to rows whose
 * account column is the signed-in e-mail. Each write runs its whole list in one transaction
 * through WorkSpaceDaoSupport, which logs failures instead of reporting them to callers.
 */
object WorkSpacesDao {
    private const val TABLE = "workSpaces"

    @JvmStatic
    fun queryAll(): List<WorkSpace> =
        WorkSpaceDaoSupport.query(TABLE, "account = ?", arrayOf(WorkSpaceDaoSupport.account()), "id ASC") {
            // pmcId is stored as text, and a value that does not parse as a Long reads back as -1.
            WorkSpace(it.text("pmcId")?.toLongOrNull() ?: -1L, it.text("pmcName") ?: "")
        }

    @JvmStatic
    fun getAll(): List<WorkSpace> = queryAll()

    @JvmStatic
    fun delete(list: List<WorkSpace>) {
        val account = WorkSpaceDaoSupport.account()
        WorkSpaceDaoSupport.inTransaction("delete $TABLE") { db ->
            list.forEach { db.delete(TABLE, "pmcId = ? AND account = ?", arrayOf(it.pmcId.toString(), account)) }
        }
    }

    /** Stores the workspaces; an existing row with the same pmcId is replaced. */
    @JvmStatic
    fun insertOrReplace(list: List<WorkSpace>) {
        val account = WorkSpaceDaoSupport.account()
        WorkSpaceDaoSupport.inTransaction("insertOrReplace $TABLE") { db ->
            list.forEach {
                // A delete followed by an insert stands in for replace, so a pmcId already stored
                // for this account ends up as one fresh row.
                db.delete(TABLE, "pmcId = ? AND account = ?", arrayOf(it.pmcId.toString(), account))
                db.insert(TABLE, null, ContentValues().apply {
                    put("pmcId", it.pmcId.toString())
                    put("pmcName", it.pmcName)
                    put("account", account)
                })
            }
        }
    }
}
