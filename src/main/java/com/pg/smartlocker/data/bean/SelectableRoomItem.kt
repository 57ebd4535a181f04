/*
 * A room offered as a move target for a lock, with the selection flag of its row.
 */
package com.pg.smartlocker.data.bean

class SelectableRoomItem {
    var roomId: Long = 0
    var name: String? = null
    var houseId: Long = 0
    var email: String? = null
    var isSelected: Boolean = false
}
