/*
 * Gathers a device's OAC state for upload: account, pw and dv strings, three code lists, three
 * counters and an upload time. The code lists are not passed in directly but parsed from JSON
 * strings through the OACManager singleton: X and Y become IndexRequest lists, and X1 becomes a
 * ShortOneTimeOacIndex list.
 */
package com.pg.smartlocker.data.api.network.request;

import android.text.TextUtils;

import com.pg.smartlocker.common.OACManager;

import java.util.List;

public class UpdateOacRequest extends BaseRequest {
    private String acct;
    private List<ShortOneTimeOacIndex> codeX1List;
    private List<IndexRequest> codeXList;
    private List<IndexRequest> codeYList;
    private String dv;

    private int numB;
    private int numC;
    private int numD;

    private String pw;
    private long uploadTime;

    public String getAcct() {
        return this.acct;
    }


    public List<ShortOneTimeOacIndex> getCodeX1List() {
        return codeX1List;
    }

    public List<IndexRequest> getCodeXList() {
        return this.codeXList;
    }

    public List<IndexRequest> getCodeYList() {
        return this.codeYList;
    }

    public String getDv() {
        return this.dv;
    }

    public int getNumB() {
        return this.numB;
    }

    public int getNumC() {
        return this.numC;
    }

    public int getNumD() {
        return this.numD;
    }

    public String getPw() {
        return this.pw;
    }

    public long getUploadTime() {
        return this.uploadTime;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }


    /**
     * Parses only when json is non-empty. For null or an empty string, the list keeps its previous
     * value, which is null on a fresh request.
     */
    public void setCodeX1List(String json) {
        if (!TextUtils.isEmpty(json)) {
            this.codeX1List = OACManager.getInstance().parseShortOneTimeOacIndexList(json);
        }
    }

    /**
     * Unlike setCodeX1List, this has no empty check. json goes straight to parseIndexList, and
     * whatever that returns replaces the list; setCodeYList behaves the same way.
     */
    public void setCodeXList(String json) {
        this.codeXList = OACManager.getInstance().parseIndexList(json);
    }

    public void setCodeYList(String json) {
        this.codeYList = OACManager.getInstance().parseIndexList(json);
    }

    public void setDv(String dv) {
        this.dv = dv;
    }

    public void setNumB(int numB) {
        this.numB = numB;
    }

    public void setNumC(int numC) {
        this.numC = numC;
    }

    public void setNumD(int numD) {
        this.numD = numD;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

}
