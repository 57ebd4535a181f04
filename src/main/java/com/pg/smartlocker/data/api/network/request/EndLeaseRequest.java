/*
 * Request with two strings, tk and ID, which Gson sends under those keys; neither value is
 * checked.
 */
package com.pg.smartlocker.data.api.network.request;

public class EndLeaseRequest extends BaseRequest {

    private String tk;

    private String ID;

    public String getID() {
        return ID;
    }

    public String getTk() {
        return tk;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setTk(String tk) {
        this.tk = tk;
    }
}
