/*
 * The workSpacesLockList table: which lock (deviceId = lock uuid) sits in which room and building
 * of which workspace. The getLockList* queries return the stored lock records (MyLockerList) of
 * the locks listed for a building, in the order of the list; a lock with no stored record yet is
 * given by what the space's list gave for it (id, name, space, building and room; the table keeps
 * no name, so the names of the last list are kept here), and a tap on it fetches its record.
 */
package com.pg.smartlocker.data.cache.dao

import android.content.ContentValues
import android.database.Cursor
import com.pg.smartlocker.data.api.network.response.DeviceList
import com.pg.smartlocker.data.bean.MyLockerBean
import com.pg.smartlocker.data.cache.dao.WorkSpaceDaoSupport.long
import com.pg.smartlocker.data.cache.dao.WorkSpaceDaoSupport.text

object WorkSpacesLockListDao {
    private const val TABLE = "workSpacesLockList"
    private const val KEY = "pmcId = ? AND roomId = ? AND deviceId = ? AND account = ?"
    private val names = java.util.concurrent.ConcurrentHashMap<String, String>()

    private fun fromCursor(cursor: Cursor) = DeviceList(
        pmcId = cursor.long("pmcId"),
        roomId = cursor.long("roomId"),
        deviceId = cursor.text("deviceId") ?: "",
        buildingId = cursor.long("buildingId")
    )

    private fun select(where: String, vararg args: String): List<DeviceList> =
        WorkSpaceDaoSupport.query(
            TABLE,
            if (where.isEmpty()) "account = ?" else "$where AND account = ?",
            arrayOf(*args, WorkSpaceDaoSupport.account()),
            "id ASC",
            ::fromCursor
        )

    @JvmStatic
    fun queryAll(): List<DeviceList> = select("")

    @JvmStatic
    fun queryByPmcId(pmcId: Long): List<DeviceList> = select("pmcId = ?", pmcId.toString())

    private fun toLockers(devices: List<DeviceList>): List<MyLockerBean> =
        devices.distinctBy { it.deviceId }.map {
            MyLockerDao.getInstance().getLockerByUuid(it.deviceId) ?: MyLockerBean().apply {
                uuid = it.deviceId
                roomId = it.roomId
                localName = names[it.deviceId]
                pmcId = it.pmcId
                buildingId = it.buildingId
            }
        }

    /** Locks of a building within one workspace. */
    @JvmStatic
    fun getLockListByConfig(pmcId: Long, buildingId: Long): List<MyLockerBean> =
        toLockers(select("pmcId = ? AND buildingId = ?", pmcId.toString(), buildingId.toString()))

    /** Locks of a building, across workspaces. */
    @JvmStatic
    fun getLockListByBuilding(buildingId: Long): List<MyLockerBean> =
        toLockers(select("buildingId = ?", buildingId.toString()))

    @JvmStatic
    fun delete(list: List<DeviceList>) {
        val account = WorkSpaceDaoSupport.account()
        WorkSpaceDaoSupport.inTransaction("delete $TABLE") { db ->
            list.forEach {
                db.delete(TABLE, KEY, arrayOf(it.pmcId.toString(), it.roomId.toString(), it.deviceId, account))
            }
        }
    }

    @JvmStatic
    fun insertOrReplace(list: List<DeviceList>) {
        val account = WorkSpaceDaoSupport.account()
        WorkSpaceDaoSupport.inTransaction("insertOrReplace $TABLE") { db ->
            list.forEach {
                it.name?.let { name -> names[it.deviceId] = name }
                db.delete(TABLE, KEY, arrayOf(it.pmcId.toString(), it.roomId.toString(), it.deviceId, account))
                db.insert(TABLE, null, ContentValues().apply {
                    put("pmcId", it.pmcId)
                    put("buildingId", it.buildingId)
                    put("roomId", it.roomId)
                    put("deviceId", it.deviceId)
                    put("account", account)
                })
            }
        }
    }
}
