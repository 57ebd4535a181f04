/*
 * Adds nothing to BaseResponseBean except a toString that prints cod and getErrorInfo() on
 * separate lines.
 */
package com.pg.smartlocker.data.api.network.response;

import com.pg.smartlocker.data.api.network.BaseResponseBean;

public class BackupLockSettingBean extends BaseResponseBean {

    @Override
    public String toString() {
        return "BackupLockSettingBean{" + "\n" +
                " code :" + cod +"\n"+
                " ResponeInfo :" + getErrorInfo()+"\n"+
                '}';
    }
}
