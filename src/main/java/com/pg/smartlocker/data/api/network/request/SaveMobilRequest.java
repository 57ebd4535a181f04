/*
 * Holds acct, zone, tk, telno and userLoginType. acct is set through setAcc and tk through
 * setToken. zone and telno can only be set together, through setZoneAndTelno.
 */
package com.pg.smartlocker.data.api.network.request;

public class SaveMobilRequest extends BaseRequest {

    private String acct;
    private String zone;
    private String tk;
    private String telno;
    private String userLoginType;


    public String getAcct() {
        return acct;
    }

    public String getTelno() {
        return telno;
    }

    public String getToken() {
        return tk;
    }

    public String getUserLoginType() {
        return userLoginType;
    }

    public String getZone() {
        return zone;
    }

    public void setAcc(String acct) {
        this.acct = acct;
    }

    public void setToken(String token) {
        this.tk = token;
    }

    public void setUserLoginType(String userLoginType) {
        this.userLoginType = userLoginType;
    }

    public void setZoneAndTelno(String zoneStr, String mobilNum) {
        // Both values are kept only when zoneStr has at least one character and mobilNum has at
        // least five; otherwise both become null. For example, "1" with "1234" clears them, while
        // "1" with "12345" stores them.
        if (zoneStr == null || zoneStr.length() < 1 || mobilNum == null || mobilNum.length() < 5) {
            this.zone = null;
            this.telno = null;
        } else {
            this.zone = zoneStr;
            this.telno = mobilNum;
        }

    }
}
