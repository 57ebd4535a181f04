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
    var roomId: Long = 0,
    var name: String? = null,
    var houseId: Long = 0,
    var buildingId: Long = 0
) : Parcelable
