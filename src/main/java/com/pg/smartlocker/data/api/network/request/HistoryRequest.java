/*
 * Holds acct, a list dvs and two longs, ftime and ltime, which read 0 until they are set.
 */
package com.pg.smartlocker.data.api.network.request;

import java.util.ArrayList;

public class HistoryRequest extends BaseRequest {

    private String acct;
    /**
     * dvs starts as an empty list rather than null, and getDvs returns that same list, so callers
     * can add to it directly. setDvs replaces the whole list and can set it to null.
     */
    private ArrayList<String> dvs = new ArrayList<>();
    private long ftime;
    private long ltime;

    public String getAcct() {
        return acct;
    }

    public ArrayList<String> getDvs() {
        return dvs;
    }

    public long getFtime() {
        return ftime;
    }

    public long getLtime() {
        return ltime;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }

    public void setDvs(ArrayList<String> dvs) {
        this.dvs = dvs;
    }

    public void setFtime(long ftime) {
        this.ftime = ftime;
    }

    public void setLtime(long ltime) {
        this.ltime = ltime;
    }
}
