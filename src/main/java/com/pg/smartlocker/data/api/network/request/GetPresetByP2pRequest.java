/*
 * Carries acct and p2pId. The SerializedName on p2pId repeats the field's own name, so renaming
 * the Java field would still keep the JSON key "p2pId".
 */
package com.pg.smartlocker.data.api.network.request;

import com.google.gson.annotations.SerializedName;

public class GetPresetByP2pRequest extends BaseRequest {

    @SerializedName("p2pId")
    private String p2pId;
    private String acct;

    public String getAcct() {
        return acct;
    }

    public String getP2pId() {
        return p2pId;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }

    public void setP2pId(String p2pId) {
        this.p2pId = p2pId;
    }
}
