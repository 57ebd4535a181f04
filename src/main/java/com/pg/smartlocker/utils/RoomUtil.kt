/*
 * The room a newly added lock goes into: the room chosen on the lock list, else the default room
 * (id 0, named by the default_room_name text).
 */
package com.pg.smartlocker.utils

import android.content.Context
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.data.bean.BluetoothBean
import com.quarinor.smartlock.pro.R

object RoomUtil {

    fun getRoomName(context: Context): String {
        val room = PGApp.getInstance()?.selectedRoom
        return if (room != null && room.roomId > 0 && !room.name.isNullOrEmpty()) room.name!!
        else context.getString(R.string.default_room_name)
    }

    fun getRoomId(): Long = PGApp.getInstance()?.selectedRoom?.roomId?.takeIf { it > 0 } ?: 0L

    fun getDefaultRoomName(context: Context): String = getRoomName(context)

    fun getDefaultRoomId(): Long = getRoomId()

    /** Puts the lock into that room. */
    fun saveDefaultRoom(bean: BluetoothBean?) {
        bean ?: return
        bean.roomId = getRoomId()
        bean.setRoomName(getRoomName(PGApp.getContext()))
    }
}
