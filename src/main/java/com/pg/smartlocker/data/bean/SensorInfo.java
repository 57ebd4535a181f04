/*
 * An accessory sensor paired to a lock (PairSensorInfoCmd): its type (PeripheralType) and id.
 */
package com.pg.smartlocker.data.bean;

public class SensorInfo {

    private final int sensorType;
    private final String sensorId;

    public SensorInfo(int sensorType, String sensorId) {
        this.sensorType = sensorType;
        this.sensorId = sensorId;
    }

    public int getSensorType() {
        return sensorType;
    }

    public String getSensorId() {
        return sensorId;
    }
}
