/*
 * Bundles the arguments of one hub Bluetooth send, namely the target uuid, payload bytes, device
 * name, lock bean, a caller tag and the HubBleListener to call back, so they can be held and
 * passed around as one object.
 */
package com.pg.smartlocker.data.bean;

import com.pg.smartlocker.data.ble.builder.HubBleBuilder;

public class HubBleBuilderTempBean {
    private String uuid;
    /**
     * The array is kept by reference, so changes the caller makes after construction show up here.
     */
    private byte[] data;
    private String deviceName;
    private HubBleBuilder.HubBleListener listener;
    private BluetoothBean mBluetoothBean;
    /**
     * A caller-chosen number kept alongside the request; this class gives it no meaning.
     */
    private int tag;

    public HubBleBuilderTempBean() {
    }

    /**
     * The parameter order differs from the field order: the listener comes last here.
     */
    public HubBleBuilderTempBean(String uuid, byte[] data, String deviceName, BluetoothBean mBluetoothBean, int tag, HubBleBuilder.HubBleListener listener) {
        this.uuid = uuid;
        this.data = data;
        this.deviceName = deviceName;
        this.listener = listener;
        this.tag = tag;
        this.mBluetoothBean = mBluetoothBean;
    }

    public BluetoothBean getBluetoothBean() {
        return mBluetoothBean;
    }

    public byte[] getData() {
        return data;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public HubBleBuilder.HubBleListener getListener() {
        return listener;
    }

    public int getTag() {
        return tag;
    }

    public String getUuid() {
        return uuid;
    }

    public void setBluetoothBean(BluetoothBean mBluetoothBean) {
        this.mBluetoothBean = mBluetoothBean;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setListener(HubBleBuilder.HubBleListener listener) {
        this.listener = listener;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
