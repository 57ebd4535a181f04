/*
 * Bind-lock request sent through a hub, with the same fields as AsyncAddlkReq plus rfId. It has no
 * factory, so callers set each field through its setter. Values are never checked, any field left
 * null (pw included) is left out of the JSON, and the keys match the field names.
 */
package com.pg.smartlocker.data.api.network.request;

import com.google.gson.annotations.JsonAdapter;
import com.pg.smartlocker.ui.adapter.BooleanToStringTypeAdapter;

/**
 * 加锁操作
 *
 */
public class BindLockAsyncReq extends BaseRequest {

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

    private String rfId;

    /**
     * A primitive boolean, so it defaults to false and is never null; the adapter decides how it
     * is written.
     */
    @JsonAdapter(BooleanToStringTypeAdapter.class)
    private boolean skipConnLock;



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

    public String getRfId() {
        return rfId;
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

    public void setRfId(String rfId) {
        this.rfId = rfId;
    }

    public void setSkipConnLock(boolean skipConnLock) {
        this.skipConnLock = skipConnLock;
    }

    /**
     * Only for debugging; Gson builds the request JSON from all the fields, whatever this string
     * prints.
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
