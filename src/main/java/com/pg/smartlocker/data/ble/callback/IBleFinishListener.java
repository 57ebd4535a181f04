/*
 * Single no-argument callback signalling that an operation has finished.
 */
package com.pg.smartlocker.data.ble.callback;

public interface IBleFinishListener {
    void onFinish();
}
