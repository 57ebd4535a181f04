/*
 * Single callback that receives a raw byte array on success.
 */
package com.pg.smartlocker.data.ble.callback;

public interface IBleMulListener {
    void onSuccess(byte[] data);
}
