/*
 * Whether the signed-in user holds a lock as a family member.
 */
package com.pg.smartlocker.utils

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.TempKey

object FamilyUtil {
    @JvmStatic fun isFamily(bean: BluetoothBean?): Boolean = bean?.isFamilyUser == true
    @JvmStatic fun isFamilyMember(bean: BluetoothBean?): Boolean = isFamily(bean)
    @JvmStatic fun isFamilyLock(bean: BluetoothBean?): Boolean = isFamily(bean)

    /** Whether the key makes its holder a family member of the lock (judged as for the lock it opens). */
    @JvmStatic fun isFamilyKey(key: TempKey?): Boolean = key != null && isFamily(MyTempLockerUtil.buildBluetoothBean("", key))
}
