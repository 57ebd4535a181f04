/*
 * Adds one string, lock_bind_flag, to HubBaseResponseBean; Gson maps it by its snake_case field
 * name while the accessors use camel case.
 */
package com.pg.smartlocker.data.api.network.response;

import com.pg.smartlocker.data.bean.HubBaseResponseBean;

public class AddDoorSensorResponse extends HubBaseResponseBean {


    private String lock_bind_flag;

    public String getLockBindFlag() {
        return lock_bind_flag;
    }

    public void setLockBindFlag(String lock_bind_flag) {
        this.lock_bind_flag = lock_bind_flag;
    }
}
