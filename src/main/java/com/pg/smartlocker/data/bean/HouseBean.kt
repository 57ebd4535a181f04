/*
 * A house (property) of the account: id, name, address, the language it was created in and, in
 * the account query's list, its rooms.
 */
package com.pg.smartlocker.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class HouseBean(
    var houseId: Long = 0,
    var name: String? = null,
    var language: String? = null,
    var address: String? = null,
    var rooms: List<RoomBean>? = null
) : Parcelable
