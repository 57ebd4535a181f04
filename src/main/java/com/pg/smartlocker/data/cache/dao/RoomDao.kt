/*
 * The rooms of the account's houses (room table), in the user's order (position).
 */
package com.pg.smartlocker.data.cache.dao

import android.content.ContentValues
import com.pg.smartlocker.data.bean.RoomBean

object RoomDao {

    private val table = BeanTable("room", RoomBean::class.java)

    @JvmStatic
    fun getAllRooms(): List<RoomBean> = table.query("userEmail = ?", arrayOf(DaoSupport.email()), "position ASC")

    @JvmStatic
    fun getRoomsByHouse(houseId: Long): List<RoomBean> =
        table.query("houseId = ? AND userEmail = ?", arrayOf(houseId.toString(), DaoSupport.email()), "position ASC")

    @JvmStatic
    fun getRoomsOfHouse(houseId: Long): List<RoomBean> = getRoomsByHouse(houseId)

    @JvmStatic
    fun getRoomsByHouseId(houseId: Long): List<RoomBean> = getRoomsByHouse(houseId)

    @JvmStatic
    fun getRooms(houseId: Long): List<RoomBean> = getRoomsByHouse(houseId)

    @JvmStatic
    fun getRoom(roomId: Long): RoomBean? = table.queryFirst("roomId = ? AND userEmail = ?", roomId.toString(), DaoSupport.email())

    /** Stores the room; its roomId. */
    @JvmStatic
    fun saveRoom(room: RoomBean): Long {
        table.save(room, "roomId = ? AND userEmail = ?", room.roomId.toString(), DaoSupport.email())
        return room.roomId
    }

    @JvmStatic
    fun deleteRoomById(roomId: Long): Boolean = table.delete("roomId = ? AND userEmail = ?", roomId.toString(), DaoSupport.email()) > 0

    @JvmStatic
    fun renameRoom(roomId: Long, name: String?): Boolean =
        table.update(ContentValues().apply { put("name", name) }, "roomId = ? AND userEmail = ?", roomId.toString(), DaoSupport.email()) > 0

    /**
     * Stores every room's position in the order of the list, which the drag from from to to has
     * already put in its new order, and returns it.
     */
    @JvmStatic
    fun reorderRooms(rooms: List<RoomBean>, fromPosition: Int, toPosition: Int): List<RoomBean> {
        if (fromPosition !in rooms.indices || toPosition !in rooms.indices) return rooms
        rooms.forEachIndexed { index, room ->
            table.update(ContentValues().apply { put("position", index) }, "roomId = ? AND userEmail = ?",
                room.roomId.toString(), DaoSupport.email())
        }
        return rooms
    }
}
