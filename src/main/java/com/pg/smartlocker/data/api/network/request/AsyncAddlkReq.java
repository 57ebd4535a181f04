/*
 * Request for the asynchronous add-lock command sent through a hub. The static create factory
 * fills every field except pw, so a request built that way has no password, and Gson drops the
 * null pw from the JSON. Values are stored as given without checks, and the JSON keys match the
 * field names.
 */
package com.pg.smartlocker.data.api.network.request;

import com.google.gson.annotations.JsonAdapter;
import com.pg.smartlocker.ui.adapter.BooleanToStringTypeAdapter;

/**
 * 加锁操作
 *
 */
public class AsyncAddlkReq extends BaseRequest {

    private String acct;

    private String pw;

    //网关id
    private String hubid;

    //手机设备id
    private String dv;

    private String lockmac;

    // 命令类型
    private String cmd;

    private String mdna;

    /**
     * A primitive, so it defaults to false and is never null; the adapter decides how the boolean
     * is written.
     */
    @JsonAdapter(BooleanToStringTypeAdapter.class)
    private boolean skipConnLock;

    /**
     * Every argument is a String except the last, so arguments in the wrong order still compile
     * but send values under the wrong keys; the order is acct, hubid, dv, lockmac, cmd, mdna,
     * skipConnLock.
     */
    public   static AsyncAddlkReq create(String acct, String hubid, String dv, String lockmac,  String cmd, String mdna, boolean skipConnLock) {
        AsyncAddlkReq asyncAddlkReq =new AsyncAddlkReq();
        asyncAddlkReq.setAcct(acct);
        asyncAddlkReq.setHubid(hubid);
        asyncAddlkReq.setDv(dv);
        asyncAddlkReq.setLockmac(lockmac);
        asyncAddlkReq.setCmd(cmd);
        asyncAddlkReq.setMdna(mdna);
        asyncAddlkReq.setSkipConnLock(skipConnLock);
        return  asyncAddlkReq;
    }

    public String getAcct() {
        return acct;
    }

    public String getCmd() {
        return cmd;
    }

    public String getDv() {
        return dv;
    }

     public String getHubid() {
        return hubid;
    }

    public String getLockmac() {
        return lockmac;
    }

    public String getMdna() {
        return mdna;
    }

    public String getPw() {
        return pw;
    }

    public boolean isSkipConnLock() {
        return skipConnLock;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setDv(String dv) {
        this.dv = dv;
    }

    public void setHubid(String hubid) {
        this.hubid = hubid;
    }

    public void setLockmac(String lockmac) {
        this.lockmac = lockmac;
    }

    public void setMdna(String mdna) {
        this.mdna = mdna;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }

    public void setSkipConnLock(boolean skipConnLock) {
        this.skipConnLock = skipConnLock;
    }

    /**
     * Only for logging; the request body comes from Gson reading the fields, not from this text.
     */
    @Override
    public String toString() {
        return "AsyncAddlkReq{" +
                "acct='" + acct + '\'' +
                ", pw='" + pw + '\'' +
                ", hubid='" + hubid + '\'' +
                ", dv='" + dv + '\'' +
                ", lockmac='" + lockmac + '\'' +
                ", cmd='" + cmd + '\'' +
                ", mdna='" + mdna + '\'' +
                '}';
    }


}
