/*
 * Chooses unlock-guide steps for a lock. getLockDirectionType maps a BluetoothBean to a
 * LockDirectionType. getUnlockGuideSteps then looks that type up in LockDirectionMap's guide map
 * and returns an empty list when there is no entry.
 */
package com.pg.smartlocker.common.lock

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.GuideBean
import com.pg.smartlocker.data.bean.LockDirectionType

object DirectionUnlockGuideManager {
    @JvmStatic
    fun getUnlockGuideSteps(bluetoothBean: BluetoothBean): List<GuideBean> {
        val directionType = getLockDirectionType(bluetoothBean)
        return LockDirectionMap.guideMap.get(directionType) ?: emptyList()
    }

    fun getLockDirectionType(bluetoothBean: BluetoothBean): LockDirectionType {
        // The checks run top to bottom and the first match wins. A bean that passes
        // is7ModeLithiumBattery gets LITHIUM_BATTERY_7_SERIES even if a model check below would
        // also match. A bean that matches nothing gets DEFAULT.
        return if (bluetoothBean.is7ModeLithiumBattery()) {
            LockDirectionType.LITHIUM_BATTERY_7_SERIES
        } else if (bluetoothBean.isPGK798HK()) {
            LockDirectionType.PGK798HK
        } else if (bluetoothBean.isPGK728WHK() || bluetoothBean.isPGK7SWH() || bluetoothBean.isPGK7SWHK() || bluetoothBean.isPGD728FG25()) {
            LockDirectionType.PGK728WHK
        } else if (bluetoothBean.isPGK728WRHK()) {
            LockDirectionType.PGK728WRHK
        } else if (bluetoothBean.isPGD728FN21()) {
            LockDirectionType.PGD728FN21
        } else {
            LockDirectionType.DEFAULT
        }
    }
}
