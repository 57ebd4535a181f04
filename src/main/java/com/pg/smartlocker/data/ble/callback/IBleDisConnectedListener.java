/*
 * Callback for a Bluetooth disconnect, saying whether the app closed the link itself and passing
 * the device, its GATT handle and the status code.
 */
package com.pg.smartlocker.data.ble.callback;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.data.BleDevice;

public interface IBleDisConnectedListener {
    /**
     * 蓝牙断开连接回调
     *
     * @param isActiveDisConnected 是否是主动断开连接
     * @param device               设备
     * @param gatt                 gatt
     * @param status               状态
     */
    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
}
