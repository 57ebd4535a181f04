/*
 * Callback that reports the start of an exchange, the received bytes on success, or a fastble
 * BleException on failure.
 */
package com.pg.smartlocker.data.ble.callback;

import com.clj.fastble.exception.BleException;

public interface IBleListener {
    /**
     * 成功返回
     *
     * @param data
     */
    void onSuccess(byte[] data);

    /**
     * 通知失败
     *
     * @param exception
     */
    void onFailure(BleException exception);

    /**
     * 开始
     */
    void onStart();
}
