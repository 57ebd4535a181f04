/*
 * The extended part of a shared key in its first format (the backup's extendtp): the lock's camera,
 * gateway, hub and cloud (IoT) identity and its door sensors.
 */
package com.pg.smartlocker.data.bean;

import java.util.List;

/**
 * The class has no setters and no constructor of its own, so its fields are filled only by
 * reflection, as a JSON parser does; any field the source leaves out keeps its default, which is
 * null for the strings and the list and false for supportBindingHub.
 */
public class ExtendTempKey {

    private String aipnDid;
    private String aipnPassword;
    private String gwModel;
    private String camModel;
    private boolean supportBindingHub;
    private List<DoorSensor> rfList;
    private String hubId;
    private String hubVersion;
    private String iotdm;
    private String iotsecret;
    private String iothost;
    private String iotprodkey;
    private String clientId;

    public String getAipnDid() {
        return aipnDid;
    }

    public String getAipnPassword() {
        return aipnPassword;
    }

    public String getGwModel() {
        return gwModel;
    }

    public String getCamModel() {
        return camModel;
    }

    public boolean isSupportBindingHub() {
        return supportBindingHub;
    }

    /**
     * Returns the held list itself, not a copy, and null when no rfList was given, so callers must
     * check before iterating.
     */
    public List<DoorSensor> getRfList() {
        return rfList;
    }

    public String getHubId() {
        return hubId;
    }

    public String getHubVersion() {
        return hubVersion;
    }

    public String getIotdm() {
        return iotdm;
    }

    public String getIotsecret() {
        return iotsecret;
    }

    public String getIothost() {
        return iothost;
    }

    public String getIotprodkey() {
        return iotprodkey;
    }

    public String getClientId() {
        return clientId;
    }
}
