/*
 * Whether the user may create offline access codes on the lock.
 */
package com.pg.smartlocker.utils

import com.pg.smartlocker.data.bean.BluetoothBean

object OacPermissionUtil {
    @JvmStatic
    fun hasOacPermission(bean: BluetoothBean?): Boolean = bean?.hasOACPermission() == true
}
