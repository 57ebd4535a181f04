/*
 * isUsed() is true only when getCod() is "931" or "907"; a null code gives false.
 */
package com.pg.smartlocker.data.api.network.response;

import com.pg.smartlocker.data.api.network.BaseResponseBean;

public class CheckDidBean extends BaseResponseBean {

    public boolean isUsed(){
        return "931".equalsIgnoreCase(getCod()) || "907".equalsIgnoreCase(getCod());
    }
}
