/*
 * Builds the body of a temporary-password token request: account and device strings, start and end
 * dates as longs, several type strings and an optional WeekBean. Gson serializes the fields,
 * writing extendTp as extendtp and newExtendTp as tp2. isAddType holds the string Y or N, which
 * setAddType produces from a boolean.
 */
package com.pg.smartlocker.data.api.network.request;

import com.google.gson.annotations.SerializedName;
import com.pg.smartlocker.data.bean.WeekBean;

public class TempPasswordTokenRequest extends BaseRequest {
    /**
     * Single-letter values for a caller to put into one of the type fields. This class never
     * assigns them itself.
     */
    public static final String A = "A";
    public static final String V = "V";
    public static final String M = "M";
    public static final String E = "E";
    public static final String T = "T";


    private String acct;
    private String dv;
    /**
     * endate and stdate are primitive longs. They serialize as 0 when never set instead of being
     * left out the way a null would be.
     */
    private long endate;
    private String isAddType;

    @SerializedName("extendtp")
    private String extendTp;
    @SerializedName("tp2")
    private String newExtendTp;
    private String oldtk;
    private String pw;

    private long stdate;
    private String tp;

    private String tpt;
    private WeekBean week;

    public String getAcct() {
        return this.acct;
    }

    public String getDv() {
        return this.dv;
    }

    public long getEndate() {
        return this.endate;
    }

    public String getExtendTp() {
        return this.extendTp;
    }

    public String getIsAddType() {
        return this.isAddType;
    }

    public String getNewExtendTp() {
        return this.newExtendTp;
    }

    public String getOldtk() {
        return this.oldtk;
    }

    public String getPw() {
        return this.pw;
    }

    public long getStdate() {
        return this.stdate;
    }

    public String getTp() {
        return this.tp;
    }

    public String getTpt() {
        return this.tpt;
    }

    public WeekBean getWeek() {
        return this.week;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }

    /**
     * Stores true as the string Y and false as N, so the body carries isAddType as text. If this
     * is never called, the field stays null.
     */
    public void setAddType(boolean isAddType) {
        if (isAddType) {
            this.isAddType = "Y";
        } else {
            this.isAddType = "N";
        }
    }

    public void setDv(String dv) {
        this.dv = dv;
    }

    public void setEndate(long endate) {
        this.endate = endate;
    }

    public void setExtendTp(String extendTp) {
        this.extendTp = extendTp;
    }

    public void setNewExtendTp(String newExtendTp) {
        this.newExtendTp = newExtendTp;
    }

    public void setOldtk(String oldtk) {
        this.oldtk = oldtk;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }

    public void setStdate(long stdate) {
        this.stdate = stdate;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public void setTpt(String tpt) {
        this.tpt = tpt;
    }

    public void setWeek(WeekBean week) {
        this.week = week;
    }
}
