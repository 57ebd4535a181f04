/*
 * Extends PostBody with four strings: numB, codeXList, codeYList and numC. It therefore inherits
 * every PostBody default set at construction, such as os, version, locale, pmcId and appType. The
 * two list fields are plain strings, so the caller must encode any group of values into them.
 */
package com.pg.smartlocker.data.api.network.request;

public class OacPostBody extends PostBody {

    private String numB;
    private String codeXList;
    private String codeYList;
    private String numC;

    public String getCodeXList() {
        return codeXList;
    }

    public String getCodeYList() {
        return codeYList;
    }

    public String getNumB() {
        return numB;
    }

    public String getNumC() {
        return numC;
    }

    public void setCodeXList(String codeXList) {
        this.codeXList = codeXList;
    }

    public void setCodeYList(String codeYList) {
        this.codeYList = codeYList;
    }

    public void setNumB(String numB) {
        this.numB = numB;
    }

    public void setNumC(String numC) {
        this.numC = numC;
    }
}
