/*
 * What a scanned lock card holds (a vCard or a compact serial/activation text): the card's title,
 * name, address and URL, and the lock's serial number and activation code parsed from them.
 */
package com.pg.smartlocker.data.bean;

import java.io.Serializable;

public class VCardProperty implements Serializable {
    private String title;
    private String name;
    private String address;
    private String url;
    private String serialNumber;
    private String activationCode;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }
}
