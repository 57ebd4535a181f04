/*
 * Passes the lock list adapter's user events on to the owning ProHostLockListFragment. Each
 * callback calls the fragment, its view model or another activity's start helper, and the listener
 * keeps no state of its own. The add-device callback calls fragment.requireContext(), so it must
 * only run while the fragment is attached.
 */
package com.pg.smartlocker.ui.fragment

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.SeamBean
import com.pg.smartlocker.data.config.isScanAllowedByRate
import com.pg.smartlocker.data.provider.HostLockData
import com.pg.smartlocker.ui.activity.bind.DeviceListActivity
import com.pg.smartlocker.ui.activity.bind.ScannerDeviceActivity
import com.pg.smartlocker.ui.adapter.HostLockListAdapter

class ProHostLockEventListener(private val fragment: ProHostLockListFragment) : HostLockListAdapter.EventListener {
    override fun onLockMoved(
        items: MutableList<HostLockData>,
        fromPosition: Int,
        toPosition: Int
    ) {
        fragment.getHostLockListViewModel().moveChildLock(items, fromPosition, toPosition)
    }

    override fun onBluetoothLockClick(item: BluetoothBean?) {
        fragment.onLockItemAction(item)
    }

    override fun onBluetoothDeleteRequest(item: BluetoothBean) {
        fragment.onLockItemClick(item)
    }

    override fun onAddDeviceClick() {
        // The rate check chooses the entry point: when scanning is allowed the scanner screen
        // opens, otherwise the device list opens.
        if (isScanAllowedByRate()) {
            ScannerDeviceActivity.start(fragment.requireContext(), 1)
        } else {
            DeviceListActivity.start(fragment.requireContext())
        }
    }

    override fun onSeamLockClick(item: SeamBean) {
        fragment.onSeamItemClick(item)
    }
}
