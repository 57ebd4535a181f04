/*
 * Reads a list of strings from the JSON key chkoutRec, offers it through a getter only, and prints
 * it with cod in toString.
 */
package com.pg.smartlocker.data.api.network.response;

import com.pg.smartlocker.data.api.network.BaseResponseBean;

import java.util.List;

public class CheckEndLeaseResponse extends BaseResponseBean {

    public List<String> getChkoutRec() {
        return chkoutRec;
    }

    private List<String> chkoutRec;

    @Override
    public String toString() {
        return "CheckEndLeaseResponse{" +
                "chkoutRec=" + chkoutRec +
                ", cod='" + cod + '\'' +
                '}';
    }
}
