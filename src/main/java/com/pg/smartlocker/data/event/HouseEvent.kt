/*
 * EventBus notice about a house: its rooms changed, the house itself changed (house carries the
 * new values), or it was deleted.
 */
package com.pg.smartlocker.data.event

import com.pg.smartlocker.data.bean.HouseBean

class HouseEvent @JvmOverloads constructor(val type: Int, val house: HouseBean? = null) {
    companion object {
        const val typeRoomsChanged = 1
        const val typeHouseChanged = 2
        const val typeHouseDeleted = 3
    }
}
