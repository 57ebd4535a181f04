/*
 * Orders locks by Bluetooth position, smallest first. A lock without a bluetoothBean counts as
 * Integer.MAX_VALUE, so it sorts last.
 */
package com.pg.smartlocker.ui.fragment

import com.pg.smartlocker.data.provider.HostLockData
import kotlin.comparisons.compareValues

class BluetoothPositionComparator: Comparator<HostLockData> {
    override fun compare(host1: HostLockData, host2: HostLockData) = compareValues(host1.bluetoothBean?.position ?: Integer.MAX_VALUE, host2.bluetoothBean?.position ?: Integer.MAX_VALUE)
}
