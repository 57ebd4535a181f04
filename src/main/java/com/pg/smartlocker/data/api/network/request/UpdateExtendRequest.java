/*
 * Wraps one ExtendData object, which Gson writes under the key dexd instead of the field name
 * extendData.
 */
package com.pg.smartlocker.data.api.network.request;

import com.google.gson.annotations.SerializedName;

public class UpdateExtendRequest extends BaseRequest {
    @SerializedName("dexd")
    private ExtendData extendData;

    public ExtendData getExtendData() {
        return this.extendData;
    }

    public void setExtendData(ExtendData extendData) {
        this.extendData = extendData;
    }
}
