/*
 * Stand-in for FastBle's com.clj.fastble.callback.BleScanCallback (FastBle is not served here).
 * All calls come on the main thread: start, each new matching device, then the whole list when
 * the scan times out or is cancelled.
 */
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {
    public abstract void onScanStarted(boolean success);

    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
