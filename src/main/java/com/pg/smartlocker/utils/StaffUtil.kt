/*
 * Whether the signed-in user holds a lock as staff. Reachable from Java as StaffUtil.isStaff(),
 * StaffUtil.INSTANCE.isStaffLock() and StaffUtil.Companion.isStaff().
 */
package com.pg.smartlocker.utils

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.TempKey

class StaffUtil private constructor() {
    companion object {
        @JvmField
        val INSTANCE: Companion = this

        @JvmStatic fun isStaff(bean: BluetoothBean?): Boolean = bean?.isStaff == true
        @JvmStatic fun isStaffLock(bean: BluetoothBean?): Boolean = isStaff(bean)

        /** Whether the key is a staff key, judged as for the lock it opens (its master code included). */
        @JvmStatic fun isStaffKey(key: TempKey?): Boolean = key != null &&
            isStaff(MyTempLockerUtil.buildBluetoothBean("", key).apply { masterCode = key.masterCode })
    }
}
