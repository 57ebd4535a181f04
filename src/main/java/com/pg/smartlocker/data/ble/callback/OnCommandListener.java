/*
 * Callback for commands sent to the lock: each result brings the received bytes, the current
 * offset, the total length and an error code, and onComplete marks the end.
 */
package com.pg.smartlocker.data.ble.callback;

public interface OnCommandListener {
    /**
     * result call back of a command sent to the device
     *
     * @param data        the data which is received from locker.
     * @param offset      current offset
     * @param length      length of data array
     * @param errorCode   error code
     */
    void onCommandResult(byte[] data, long offset, long length, int errorCode);

    void onComplete();
}
