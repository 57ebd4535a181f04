/*
 * What a locksmith has done on an installation order before the upload step: the lock check
 * (detection), the order's lock settings (lockSetting) and the settings chosen for the lock.
 * LockerConfig stores it as JSON per order id.
 */
package com.pg.smartlocker.data.bean;

import com.google.gson.Gson;
import com.pg.smartlocker.data.api.network.request.OrderLockSettingRequest;

public class LocksmithUploadBean {

    private boolean detection;
    private boolean lockSetting;
    private OrderLockSettingRequest lockSettingRequest;

    public boolean isDetection() {
        return detection;
    }

    public boolean isLockSetting() {
        return lockSetting;
    }

    /**
     * Records the settings the locksmith chose; a null request leaves the order's lock setting undone.
     */
    public void fromOrderLockSettingRequest(OrderLockSettingRequest request) {
        lockSettingRequest = request;
        lockSetting = request != null;
    }

    public String getGson() {
        return new Gson().toJson(this);
    }
}
