/*
 * The workSpacesRoom table: the rooms of the account's workspaces (WorkSpaceRoom). A room is
 * identified by pmcId, propertyId, buildingId and roomId. "House" in the callers' names is the
 * property.
 */
package com.pg.smartlocker.data.cache.dao

import android.content.ContentValues
import android.database.Cursor
import com.pg.smartlocker.data.bean.WorkSpaceRoom
import com.pg.smartlocker.data.cache.dao.WorkSpaceDaoSupport.long
import com.pg.smartlocker.data.cache.dao.WorkSpaceDaoSupport.text

/**
 * Reads and writes the rooms of the account's workspaces in workSpacesRoom. Every read goes
 * through select, which adds the account filter and the property, building and room order; the
 * many public getters are aliases that reach select with zero, one or two conditions. Writes
 * handle their whole list in one transaction and identify a row by the five-column KEY that
 * keyArgs fills.
 */
object WorkSpacesRoomDao {
    private const val TABLE = "workSpacesRoom"
    private const val ORDER = "propertyId ASC, buildingId ASC, roomId ASC"
    /**
     * A room row is unique per pmc, property, building, room and account, and deletes and replaces
     * match on all five.
     */
    private const val KEY = "pmcId = ? AND propertyId = ? AND buildingId = ? AND roomId = ? AND account = ?"

    private fun fromCursor(cursor: Cursor) = WorkSpaceRoom(
        pmcId = cursor.long("pmcId"),
        pmcName = cursor.text("pmcName"),
        propertyId = cursor.long("propertyId"),
        propertyName = cursor.text("propertyName"),
        buildingId = cursor.long("buildingId"),
        buildingName = cursor.text("buildingName"),
        roomId = cursor.long("roomId"),
        roomName = cursor.text("roomName")
    )

    /**
     * An empty where means the account filter alone. The account is appended after the args so
     * that its placeholder comes last. Example: select("pmcId = ?", "7") queries "pmcId = ? AND
     * account = ?" with "7" and the e-mail.
     */
    private fun select(where: String, vararg args: String): List<WorkSpaceRoom> =
        WorkSpaceDaoSupport.query(
            TABLE,
            if (where.isEmpty()) "account = ?" else "$where AND account = ?",
            arrayOf(*args, WorkSpaceDaoSupport.account()),
            ORDER,
            ::fromCursor
        )

    /**
     * pmcId is passed separately from the room so that rows can be keyed under a pmcId other than
     * the room's own.
     */
    private fun keyArgs(room: WorkSpaceRoom, pmcId: Long, account: String) = arrayOf(
        pmcId.toString(), room.propertyId.toString(), room.buildingId.toString(), room.roomId.toString(), account
    )

    @JvmStatic
    fun queryAll(): List<WorkSpaceRoom> = select("")

    @JvmStatic
    fun queryByPmcId(pmcId: Long): List<WorkSpaceRoom> = select("pmcId = ?", pmcId.toString())

    /** Rooms of every workspace. */
    @JvmStatic
    fun getWorkSpacesRoom(): List<WorkSpaceRoom> = queryAll()

    /** Rooms of one workspace. */
    @JvmStatic
    fun getWorkSpacesRoom(pmcId: Long): List<WorkSpaceRoom> = queryByPmcId(pmcId)

    /** Rooms of a property, across workspaces. */
    @JvmStatic
    fun getRoomsByProperty(propertyId: Long): List<WorkSpaceRoom> = select("propertyId = ?", propertyId.toString())

    /**
     * houseId is used as the propertyId.
     */
    @JvmStatic
    fun getRoomsByHouse(houseId: Long): List<WorkSpaceRoom> = getRoomsByProperty(houseId)

    @JvmStatic
    fun getWorkSpaceRooms(houseId: Long): List<WorkSpaceRoom> = getRoomsByProperty(houseId)

    /** Rooms of a property within one workspace. */
    @JvmStatic
    fun getRoomsByPmc(pmcId: Long, propertyId: Long): List<WorkSpaceRoom> =
        select("pmcId = ? AND propertyId = ?", pmcId.toString(), propertyId.toString())

    @JvmStatic
    fun getRoomsByPmdAndProperty(pmcId: Long, propertyId: Long): List<WorkSpaceRoom> = getRoomsByPmc(pmcId, propertyId)

    @JvmStatic
    fun getUserRoomsByHouse(pmcId: Long, houseId: Long): List<WorkSpaceRoom> = getRoomsByPmc(pmcId, houseId)

    @JvmStatic
    fun getWorkSpaceRoomsByConfig(pmcId: Long, houseId: Long): List<WorkSpaceRoom> = getRoomsByPmc(pmcId, houseId)

    @JvmStatic
    fun delete(list: List<WorkSpaceRoom>) {
        val account = WorkSpaceDaoSupport.account()
        WorkSpaceDaoSupport.inTransaction("delete $TABLE") { db ->
            list.forEach { db.delete(TABLE, KEY, keyArgs(it, it.pmcId, account)) }
        }
    }

    /**
     * Deletes under the given pmcId and ignores each room's own pmcId, matching rows stored
     * through insertOrReplaceForPmcId.
     */
    @JvmStatic
    fun deleteForPmcId(pmcId: Long, list: List<WorkSpaceRoom>) {
        val account = WorkSpaceDaoSupport.account()
        WorkSpaceDaoSupport.inTransaction("deleteForPmcId $TABLE") { db ->
            list.forEach { db.delete(TABLE, KEY, keyArgs(it, pmcId, account)) }
        }
    }

    @JvmStatic
    fun insertOrReplace(list: List<WorkSpaceRoom>) = write(list, null)

    /** Stores the rooms under pmcId (whatever pmcId the rooms carry). */
    @JvmStatic
    fun insertOrReplaceForPmcId(pmcId: Long, list: List<WorkSpaceRoom>) = write(list, pmcId)

    /**
     * A null pmcId lets each room keep its own pmcId; a given pmcId overrides all of them, in both
     * the delete key and the stored value.
     */
    private fun write(list: List<WorkSpaceRoom>, pmcId: Long?) {
        val account = WorkSpaceDaoSupport.account()
        WorkSpaceDaoSupport.inTransaction("insertOrReplace $TABLE") { db ->
            list.forEach { room ->
                val pmc = pmcId ?: room.pmcId
                // Removing the keyed row before inserting leaves one row per key, and a later
                // duplicate in the same list replaces an earlier one.
                db.delete(TABLE, KEY, keyArgs(room, pmc, account))
                db.insert(TABLE, null, ContentValues().apply {
                    put("pmcId", pmc)
                    // Null names are stored as empty strings, so they read back as "" rather than
                    // null.
                    put("pmcName", room.pmcName ?: "")
                    put("propertyId", room.propertyId)
                    put("propertyName", room.propertyName ?: "")
                    put("buildingId", room.buildingId)
                    put("buildingName", room.buildingName ?: "")
                    put("roomId", room.roomId)
                    put("roomName", room.roomName ?: "")
                    put("account", account)
                })
            }
        }
    }
}
