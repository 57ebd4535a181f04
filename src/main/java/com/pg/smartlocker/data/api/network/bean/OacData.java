/*
 * Holds an update timestamp, three code lists and three counters. codeX1List is the only field
 * parsed from a raw string through OACManager into ShortOneTimeOacIndex items. The two
 * IndexRequest lists are taken as ready-made lists.
 */
package com.pg.smartlocker.data.api.network.bean;

import com.pg.smartlocker.common.OACManager;
import com.pg.smartlocker.data.api.network.request.IndexRequest;
import com.pg.smartlocker.data.api.network.request.ShortOneTimeOacIndex;

import java.util.List;

public class OacData {

    private long updatedTime;
    private List<IndexRequest> codeXList;
    private List<ShortOneTimeOacIndex> codeX1List;
    private List<IndexRequest> codeYList;
    private int numB;
    private int numC;
    private int numD;

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public List<IndexRequest> getCodeXList() {
        return codeXList;
    }

    public void setCodeXList(List<IndexRequest> codeXList) {
        this.codeXList = codeXList;
    }

    public List<ShortOneTimeOacIndex> getCodeX1List() {
        return codeX1List;
    }

    /**
     * Any input, including empty, goes straight to OACManager, and its result replaces the
     * previous list.
     */
    public void setCodeX1List(String codeX1List) {
        this.codeX1List = OACManager.getInstance().parseShortOneTimeOacIndexes(codeX1List);
    }

    public List<IndexRequest> getCodeYList() {
        return codeYList;
    }

    public void setCodeYList(List<IndexRequest> codeYList) {
        this.codeYList = codeYList;
    }

    public int getNumB() {
        return numB;
    }

    public void setNumB(int numB) {
        this.numB = numB;
    }

    public int getNumC() {
        return numC;
    }

    public void setNumC(int numC) {
        this.numC = numC;
    }

    public int getNumD() {
        return numD;
    }

    public void setNumD(int numD) {
        this.numD = numD;
    }
}
