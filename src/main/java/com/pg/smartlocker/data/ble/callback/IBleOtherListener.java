/*
 * Single callback that hands received bytes classed as other data to the listener.
 */
package com.pg.smartlocker.data.ble.callback;

public interface IBleOtherListener {

    /**
     * 接收到其他数据
     * @param data
     */
    void onReceive(byte[] data);
}
