/*
 * One entry of the settings-backup list, set at construction from four strings that Gson writes
 * under the keys ID, mc, hc and na.
 */
package com.pg.smartlocker.data.api.network.request;

public class BackupLockSettingRequestArray extends BaseRequest {

    private String ID;

    private String mc;

    private String hc;

    private String na;

    /**
     * All four parameters are Strings, so swapped arguments compile without error; keep the order
     * ID, mc, hc, na.
     */
    public BackupLockSettingRequestArray(String ID, String mc, String hc, String na) {
        this.ID = ID;
        this.mc = mc;
        this.hc = hc;
        this.na = na;
    }

    public String getHc() {
        return hc;
    }

    public String getID() {
        return ID;
    }

    public String getMc() {
        return mc;
    }

    public String getNa() {
        return na;
    }

    public void setHc(String hc) {
        this.hc = hc;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    public void setNa(String na) {
        this.na = na;
    }
}
