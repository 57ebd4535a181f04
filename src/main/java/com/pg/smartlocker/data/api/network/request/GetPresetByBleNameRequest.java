/*
 * Carries acct and a BLE name. The SerializedName annotation writes bleName under the JSON key
 * "blename", while acct keeps its field name.
 */
package com.pg.smartlocker.data.api.network.request;

import com.google.gson.annotations.SerializedName;

public class GetPresetByBleNameRequest extends BaseRequest {
   private String acct;
   @SerializedName("blename")
   private String bleName;

    public String getAcct() {
        return acct;
    }

    public String getBleName() {
        return bleName;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }
}
