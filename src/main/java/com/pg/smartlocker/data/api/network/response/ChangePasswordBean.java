/*
 * Keeps the base response fields and overrides only toString, which prints cod and getErrorInfo()
 * on separate lines.
 */
package com.pg.smartlocker.data.api.network.response;

import com.pg.smartlocker.data.api.network.BaseResponseBean;

public class ChangePasswordBean extends BaseResponseBean {

    @Override
    public String toString() {
        return "ChangePasswordBean{" + "\n" +
                " code :" + cod +"\n"+
                " ResponeInfo :" + getErrorInfo()+"\n"+
                '}';
    }
}
