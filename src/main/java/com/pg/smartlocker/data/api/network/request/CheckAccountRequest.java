/*
 * Registration check that sends acct and, optionally, zone and telno as a pair.
 */
package com.pg.smartlocker.data.api.network.request;

/**
 * 账号注册时检查邮箱或电话是否已被注册，的后台请求对象
 */

public class CheckAccountRequest extends BaseRequest {
    private String acct;
    private String telno;
    private String zone;

    public String getAcct() {
        return acct;
    }

    public String getTelno() {
        return telno;
    }

    public String getZone() {
        return zone;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }

    /**
     * Keeps both only when zone is non-empty and telno has at least 5 characters; otherwise both
     * become null and are left out. For example, "86" with "1234" clears both.
     */
    public void setZoneAndTelno(String zone,String telno) {
        if (zone == null || zone.length() < 1 || telno == null || telno.length() < 5) {
            this.zone = null;
            this.telno = null;
            return;
        }
        this.zone = zone;
        this.telno = telno;
    }

}
