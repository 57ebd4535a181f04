/*
 * EventBus notice about a room: the locks in it changed, it was renamed (room carries the new
 * name), or it was deleted.
 */
package com.pg.smartlocker.data.event

import com.pg.smartlocker.data.bean.RoomBean

class RoomEvent @JvmOverloads constructor(val type: Int, val room: RoomBean? = null) {
    companion object {
        const val TYPE_LOCKERS_CHANGED = 1
        const val TYPE_ROOM_RENAMED = 2
        const val TYPE_ROOM_DELETED = 3
    }
}
