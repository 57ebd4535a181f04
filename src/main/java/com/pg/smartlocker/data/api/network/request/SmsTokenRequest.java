/*
 * Carries the fields of an SMS token request. zone and telno are only set together, through
 * setZoneAndTelno, which clears both when either looks unusable. Gson uses field names, so acct is
 * sent as acct even though its accessors are getAcc and setAcc, and cloudId is sent as cloudid.
 */
package com.pg.smartlocker.data.api.network.request;

import com.google.gson.annotations.SerializedName;

public class SmsTokenRequest extends BaseRequest {
    public static final String TWO = "TWO";

    private String acct;
    @SerializedName("cloudid")
    private String cloudId;
    private String pw;
    private String smstype;
    private String telno;
    private String userLoginType;
    private String zone;

    public String getAcc() {
        return this.acct;
    }

    public String getCloudId() {
        return this.cloudId;
    }

    public String getPw() {
        return this.pw;
    }

    public String getSmstype() {
        return this.smstype;
    }

    public String getTelno() {
        return this.telno;
    }

    public String getUserLoginType() {
        return this.userLoginType;
    }

    public String getZone() {
        return this.zone;
    }

    public void setAcc(String acc) {
        this.acct = acc;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }

    public void setSmstype(String smstype) {
        this.smstype = smstype;
    }

    public void setUserLoginType(String userLoginType) {
        this.userLoginType = userLoginType;
    }

    /**
     * Both values are kept only when zone has at least one character and telno has at least five.
     * For example, zone "1" with telno "1234" leaves both null, so one is never sent without the
     * other.
     */
    public void setZoneAndTelno(String zone, String telno) {
        if (zone == null || zone.length() < 1 || telno == null || telno.length() < 5) {
            this.zone = null;
            this.telno = null;
            return;
        }
        this.zone = zone;
        this.telno = telno;
    }
}
