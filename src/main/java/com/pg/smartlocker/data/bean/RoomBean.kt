/*
 * A room of a house, or a building of a work space (buildingId/buildingName). roomId -1 stands for
 * "all rooms".
 */
package com.pg.smartlocker.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RoomBean(
    var buildingName: String? = null,
    var roomId: Long = ALL_ROOMS,
    var name: String? = null,
    var houseId: Long = 0,
    var buildingId: Long = 0,
    var email: String? = null
) : Parcelable {
    val isAllRoom: Boolean get() = roomId == ALL_ROOMS

    fun isSameRoom(roomId: Long): Boolean = this.roomId == roomId

    companion object {
        const val ALL_ROOMS = -1L
    }
}
