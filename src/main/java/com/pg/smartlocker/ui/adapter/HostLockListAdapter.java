package com.pg.smartlocker.ui.adapter;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.SeamBean;
import com.pg.smartlocker.data.provider.HostLockData;

import java.util.List;

/**
 * The host's lock list pages (LocksGridFragment, LocksListFragment) report their rows' events
 * through HostLockListAdapter.EventListener.
 */
public interface HostLockListAdapter {

    interface EventListener {
        /** A drag ended: locks is already in its new order. */
        void onLockMoved(List<HostLockData> locks, int fromPosition, int toPosition);

        void onBluetoothLockClick(BluetoothBean bluetoothBean);

        void onBluetoothDeleteRequest(BluetoothBean bluetoothBean);

        void onAddDeviceClick();

        void onSeamLockClick(SeamBean seamBean);
    }
}
