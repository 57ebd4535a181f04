/*
 * Carries acct and a uuid string. SerializedName writes uuid under the JSON key "ID", so the
 * getter and setter names differ from the key Gson uses.
 */
package com.pg.smartlocker.data.api.network.request;

import com.google.gson.annotations.SerializedName;

public class GetPresetByDvRequest extends BaseRequest {
    @SerializedName("ID")
    private String uuid;
    private String acct;

    public String getAcct() {
        return acct;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
