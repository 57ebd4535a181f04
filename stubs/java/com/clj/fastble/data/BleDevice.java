/*
 * Stand-in for FastBle's com.clj.fastble.data.BleDevice (FastBle is not served here): a device
 * seen by a scan or connected by MAC, with its advertised name, RSSI and raw scan record.
 */
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

public class BleDevice {
    private final BluetoothDevice device;
    private String name;
    private int rssi;
    private byte[] scanRecord;
    private boolean connected;

    public BleDevice(BluetoothDevice device) {
        this.device = device;
    }

    public BleDevice(BluetoothDevice device, String name, int rssi, byte[] scanRecord) {
        this.device = device;
        this.name = name;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /** The advertised name, else the system's name for the device (null when not allowed). */
    public String getName() {
        if (name == null && device != null) {
            try {
                return device.getName();
            } catch (SecurityException e) {
                return null;
            }
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return device == null ? null : device.getAddress();
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
