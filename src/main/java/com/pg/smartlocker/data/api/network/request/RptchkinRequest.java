/*
 * Holds the ID, pid, co, na, tk and id strings and a tm long, all with plain accessors. ID and id
 * are separate fields that differ only in case: getID and getId read different values, and Gson
 * writes them as two keys. LongTermUploadRequest extends this class and adds acct and pw.
 */
package com.pg.smartlocker.data.api.network.request;

public class RptchkinRequest extends BaseRequest {

    private String ID;
    private String pid;
    private String co;
    private long tm;
    private String na;
    private String tk;
    private String id;

    public String getCo() {
        return co;
    }

    public String getID() {
        return ID;
    }

    public String getId() {
        return id;
    }

    public String getNa() {
        return na;
    }

    public String getPid() {
        return pid;
    }

    public String getTk() {
        return tk;
    }

    public long getTm() {
        return tm;
    }

    public void setCo(String co) {
        this.co = co;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNa(String na) {
        this.na = na;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setTk(String tk) {
        this.tk = tk;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }
}
