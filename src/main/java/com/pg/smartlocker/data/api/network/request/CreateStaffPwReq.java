/*
 * Request for creating a staff password. Each field has @SerializedName, which sets its wire key:
 * staffNo, fn, pw, pwKey, pwField and did. There is no account field here.
 */
package com.pg.smartlocker.data.api.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * 创建员工密码
 */
public class CreateStaffPwReq extends BaseRequest {
    /**
     * The annotation repeats the field name, so the key stays staffNo even if the Java field is
     * renamed.
     */
    @SerializedName("staffNo")
    private String staffNo;

    @SerializedName(value = "fn")
    private String name;

    @SerializedName("pw")
    private String password;


    /**
     * Sent under pwKey, not aesKey; renaming the field in Java leaves the JSON unchanged.
     */
    @SerializedName("pwKey")
    private String aesKey;

    @SerializedName("pwField")
    private String guestKey;

    @SerializedName("did")
    private String uuid;

    public String getAesKey() {
        return aesKey;
    }

    public String getGuestKey() {
        return guestKey;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getStaffNo() {
        return staffNo;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public void setGuestKey(String guestKey) {
        this.guestKey = guestKey;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setStaffNo(String staffNo) {
        this.staffNo = staffNo;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
