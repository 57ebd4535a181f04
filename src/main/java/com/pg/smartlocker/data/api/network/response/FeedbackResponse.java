/*
 * Adds a single string, read from the JSON key refNbr that matches the field name, to the base
 * response fields.
 */
package com.pg.smartlocker.data.api.network.response;

import com.google.gson.annotations.SerializedName;
import com.pg.smartlocker.data.api.network.BaseResponseBean;

public class FeedbackResponse extends BaseResponseBean {


    @SerializedName("refNbr")
    private String refNbr;

    public String getRefNbr() {
        return refNbr;
    }

    public void setRefNbr(String refNbr) {
        this.refNbr = refNbr;
    }
}
