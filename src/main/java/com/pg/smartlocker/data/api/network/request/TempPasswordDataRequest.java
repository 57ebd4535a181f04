/*
 * Wraps a single string tk for a request body; it stays null until setTk is called.
 */
package com.pg.smartlocker.data.api.network.request;

public class TempPasswordDataRequest extends BaseRequest {
    private String tk;

    public String getTk() {
        return tk;
    }

    public void setTk(String tk) {
        this.tk = tk;
    }
}
