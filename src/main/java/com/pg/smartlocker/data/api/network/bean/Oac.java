/*
 * Holds access-code data for a pairing: two lists of IndexRequest, two strings, three ints, and
 * the pair timestamp and time zone. The two list setters take a raw string and store the list that
 * the shared OACManager parses from it, while their getters return that parsed list. Gson fills
 * fields directly by reflection, so these parsing setters run only when code calls them.
 */
package com.pg.smartlocker.data.api.network.bean;

import com.pg.smartlocker.common.OACManager;
import com.pg.smartlocker.data.api.network.request.IndexRequest;

import java.util.List;

public class Oac {

    private List<IndexRequest> codeA;
    private String codeB;
    private String codeC;
    private int codeD;
    private int codeE;
    private int codeF;
    private List<IndexRequest> codeList;

    private long pairDate;
    private String pairTimeZone;

    public List<IndexRequest> getCodeA() {
        return codeA;
    }

    /**
     * The parsed result replaces codeA outright. Unlike ShortOneTimeOac, empty input is not
     * filtered here; it is passed to OACManager as is.
     */
    public void setCodeA(String data) {
        this.codeA = OACManager.getInstance().parseIndexRequests(data);
    }

    public String getCodeB() {
        return codeB;
    }

    public void setCodeB(String codeB) {
        this.codeB = codeB;
    }

    public String getCodeC() {
        return codeC;
    }

    public void setCodeC(String codeC) {
        this.codeC = codeC;
    }

    public int getCodeD() {
        return codeD;
    }

    public void setCodeD(int codeD) {
        this.codeD = codeD;
    }

    public int getCodeE() {
        return codeE;
    }

    public void setCodeE(int codeE) {
        this.codeE = codeE;
    }

    public int getCodeF() {
        return codeF;
    }

    public void setCodeF(int codeF) {
        this.codeF = codeF;
    }

    public List<IndexRequest> getCodeList() {
        return codeList;
    }

    /**
     * Works like setCodeA: the whole list is rebuilt from the string by OACManager.
     */
    public void setCodeList(String codeList) {
        this.codeList = OACManager.getInstance().parseIndexRequests(codeList);
    }

    public long getPairDate() {
        return pairDate;
    }

    public void setPairDate(long pairDate) {
        this.pairDate = pairDate;
    }

    public String getPairTimeZone() {
        return pairTimeZone;
    }

    public void setPairTimeZone(String pairTimeZone) {
        this.pairTimeZone = pairTimeZone;
    }
}
