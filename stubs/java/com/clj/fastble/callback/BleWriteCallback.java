/*
 * Stand-in for FastBle's com.clj.fastble.callback.BleWriteCallback (FastBle is not served here).
 * onWriteSuccess comes after each packet with its 1-based index.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
