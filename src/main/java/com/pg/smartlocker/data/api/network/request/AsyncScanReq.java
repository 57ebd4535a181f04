/*
 * Request that asks a hub to scan, naming the account, the password, the chosen hub and the phone
 * that receives the scan command. All four are plain strings sent under their own names, and unset
 * ones are left out.
 */
package com.pg.smartlocker.data.api.network.request;

public class AsyncScanReq extends BaseRequest {

    /**
     * 用户帐户(ZoneCode-MobileNo)
     */
    private String acct;


    /**
     * 用户密码
     */
    private String pw;

    /**
     * 用户所选择的中心ID
     */
    private String hubid;

    /**
     * 接收中心扫描指令的手机地址，即手机UUID
     */
    private String mdna;

    public String getAcct() {
        return acct;
    }

    public String getHubid() {
        return hubid;
    }

    public String getMdna() {
        return mdna;
    }

    public String getPw() {
        return pw;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }

    public void setHubid(String hubid) {
        this.hubid = hubid;
    }

    public void setMdna(String mdna) {
        this.mdna = mdna;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }
}
