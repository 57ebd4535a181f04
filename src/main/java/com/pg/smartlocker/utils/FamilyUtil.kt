/*
 * Whether the signed-in user holds a lock as a family member.
 */
package com.pg.smartlocker.utils

import com.pg.smartlocker.data.bean.BluetoothBean

object FamilyUtil {
    @JvmStatic fun isFamily(bean: BluetoothBean?): Boolean = bean?.isFamilyUser == true
    @JvmStatic fun isFamilyMember(bean: BluetoothBean?): Boolean = isFamily(bean)
    @JvmStatic fun isFamilyLock(bean: BluetoothBean?): Boolean = isFamily(bean)
}
