package com.pg.smartlocker.data.api.network.response;

import com.pg.smartlocker.data.api.network.BaseResponseBean;

/**
 * Reply with the preset of a lock (looked up by device, BLE name or serial): the hub it is preset
 * to, its lock MAC, name (na), serial number and model; a marks a preset that carries the lock's
 * own data.
 */
public class GetPresetResponse extends BaseResponseBean {
    private String id;
    private String hubid;
    private String rfid;
    private String lockmac;
    private String na;
    private String serialNum;
    private int model;
    private boolean a;

    public String getID() {
        return id;
    }

    public String getHubid() {
        return hubid;
    }

    public String getRfid() {
        return rfid;
    }

    public String getLockmac() {
        return lockmac;
    }

    public String getNa() {
        return na;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public int getModel() {
        return model;
    }

    public boolean isA() {
        return a;
    }
}
