/*
 * Whether the signed-in user holds a lock as staff. Reachable from Java as StaffUtil.isStaff(),
 * StaffUtil.INSTANCE.isStaffLock() and StaffUtil.Companion.isStaff().
 */
package com.pg.smartlocker.utils

import com.pg.smartlocker.data.bean.BluetoothBean

class StaffUtil private constructor() {
    companion object {
        @JvmField
        val INSTANCE: Companion = this

        @JvmStatic fun isStaff(bean: BluetoothBean?): Boolean = bean?.isStaff == true
        @JvmStatic fun isStaffLock(bean: BluetoothBean?): Boolean = isStaff(bean)
    }
}
