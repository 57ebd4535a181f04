/*
 * Carries the reply to adding a hub on top of HubBaseResponseBean: a version, a name and four
 * iot-prefixed strings. Every field except ver maps to a JSON key equal to its own name, and
 * toString prints them all with the base cod.
 */
package com.pg.smartlocker.data.api.network.response;

import com.google.gson.annotations.SerializedName;
import com.pg.smartlocker.data.bean.HubBaseResponseBean;

public class AddHubBean extends HubBaseResponseBean {


    /**
     * Read and written under the JSON key "hubver", so the key differs from the getVer/setVer
     * names.
     */
    @SerializedName("hubver")
    private String ver;
    private String name;
    private String iotdm;
    private String iotsecret;
    private String iotprodkey;
    private String iothost;

    public String getIotdm() {
        return iotdm;
    }

    public void setIotdm(String iotdm) {
        this.iotdm = iotdm;
    }

    public String getIothost() {
        return iothost;
    }

    public void setIothost(String iothost) {
        this.iothost = iothost;
    }

    public String getIotprodkey() {
        return iotprodkey;
    }

    public void setIotprodkey(String iotprodkey) {
        this.iotprodkey = iotprodkey;
    }

    public String getIotsecret() {
        return iotsecret;
    }

    public void setIotsecret(String iotsecret) {
        this.iotsecret = iotsecret;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    /**
     * Lists every field of this class in declaration order and then cod, including iotsecret and
     * the other iot strings as they are.
     */
    @Override
    public String toString() {
        return "AddHubBean{" +
                "ver='" + ver + '\'' +
                ", name='" + name + '\'' +
                ", iotdm='" + iotdm + '\'' +
                ", iotsecret='" + iotsecret + '\'' +
                ", iotprodkey='" + iotprodkey + '\'' +
                ", iothost='" + iothost + '\'' +
                ", cod='" + cod + '\'' +
                '}';
    }
}
