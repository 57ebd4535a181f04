/*
 * How many passcode users a lock holds: 999 in profession mode, otherwise 99 (AccessUser.maxCount).
 */
package com.pg.smartlocker.data.access

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.LockerConfig

class UserCapacity private constructor() {

    fun maxPasscodeCount(bluetoothBean: BluetoothBean): Int =
        if (LockerConfig.isProfessionMode(bluetoothBean.uuid)) PROFESSIONAL_COUNT else NORMAL_COUNT

    companion object {
        private const val PROFESSIONAL_COUNT = 999
        private const val NORMAL_COUNT = 99

        @JvmStatic
        val instance: UserCapacity by lazy { UserCapacity() }
    }
}
