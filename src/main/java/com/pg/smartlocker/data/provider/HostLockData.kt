/*
 * One row of the owner's lock list: a header (a room or building, type 0) or an item (type 1)
 * holding a lock (BluetoothBean) or a third-party device (SeamBean).
 */
package com.pg.smartlocker.data.provider

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.SeamBean

data class HostLockData(val type: Int, val id: Long, val name: String?, val data: Any? = null) {

    val bluetoothBean: BluetoothBean? get() = data as? BluetoothBean

    val seamBean: SeamBean? get() = data as? SeamBean

    val isHeader: Boolean get() = type == TYPE_HEADER

    val isItemView: Boolean get() = type == TYPE_ITEM

    /** The row's label: its name. */
    val text: String? get() = name

    /** An item's id is the id of the room (or building) it stands in. */
    val roomId: Long get() = id

    /** First letter of the device name, stamped by the owner's lock list when it builds its tabs. */
    var firstChar: String? = null

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_ITEM = 1

        @JvmStatic
        fun header(id: Long, name: String?) = HostLockData(TYPE_HEADER, id, name)
    }
}
