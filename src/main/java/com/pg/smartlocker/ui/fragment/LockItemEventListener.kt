/*
 * What a lock list page reports for its items, in the list's own words: a tap on a lock, the
 * lock's delete control, a tap on a Seam device. It is the adapter's EventListener as well, so
 * the list and grid pages (LocksListFragment, LocksGridFragment) can take it as it is; the
 * implementer adds the moves and the add-device entry.
 */
package com.pg.smartlocker.ui.fragment

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.SeamBean
import com.pg.smartlocker.ui.adapter.HostLockListAdapter

interface LockItemEventListener : HostLockListAdapter.EventListener {
    fun onLockClick(bluetoothBean: BluetoothBean)

    fun onLockLongClick(bluetoothBean: BluetoothBean)

    fun onSeamClick(seamBean: SeamBean)

    override fun onBluetoothLockClick(bluetoothBean: BluetoothBean?) {
        if (bluetoothBean != null) {
            onLockClick(bluetoothBean)
        }
    }

    override fun onBluetoothDeleteRequest(bluetoothBean: BluetoothBean) {
        onLockLongClick(bluetoothBean)
    }

    override fun onSeamLockClick(seamBean: SeamBean) {
        onSeamClick(seamBean)
    }
}
