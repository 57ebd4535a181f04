/*
 * A door sensor bound to a lock, as listed in an extended key (rfList): the lock uuid (ID), the
 * sensor's RF id and type and its name.
 */
package com.pg.smartlocker.data.bean;

public class DoorSensor {

    private String ID;
    private String rfid;
    private int rftype;
    private String sensorName;

    public String getID() {
        return ID;
    }

    public String getRfid() {
        return rfid;
    }

    public int getRftype() {
        return rftype;
    }

    public String getSensorName() {
        return sensorName;
    }
}
