/*
 * Carries only the base response fields and overrides toString to print cod and getErrorInfo() on
 * separate lines.
 */
package com.pg.smartlocker.data.api.network.response;

import com.pg.smartlocker.data.api.network.BaseResponseBean;

public class AccountRegisterBean extends BaseResponseBean {

    @Override
    public String toString() {
        return "AccountRegisterBean{" + "\n" +
                " code :" + cod +"\n"+
                " ResponeInfo :" + getErrorInfo()+"\n"+
                '}';
    }
}
