/*
 * Request for checking again whether the account and lock are valid. Each field maps to a fixed
 * JSON key: acct, did, adminAcuId, pw, tk and pwdType. EffectivePostBody carries it as its data
 * member.
 */
package com.pg.smartlocker.data.api.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * 有安卓硬件设备变更时，检查账号和蓝牙锁是否可用的后台请求对象
 */

public class CheckEffectiveRequest extends BaseRequest {
    /**
     * Static, so Gson leaves these out of the JSON; setPwdType accepts any string and does not
     * limit it to these values.
     */
    public static final String familyType="TU";
    public static final String subAdminType="SA";
    public static final String guestType="GU";

    @SerializedName("acct")
    private String userAcct;

    @SerializedName("did")
    private String UUID;

    /**
     * Defaults to "", so adminAcuId is sent as an empty string even if never set, unlike the other
     * fields, which Gson leaves out while they are null.
     */
    @SerializedName("adminAcuId")
    private String acuId="";

    @SerializedName("pw")
    private String UserPwd;

    @SerializedName("tk")
    private String token;

    @SerializedName("pwdType")
    private String pwdType;

    public String getAcuId() {
        return acuId;
    }

    public String getPwdType() {
        return pwdType;
    }

    public String getToken() {
        return token;
    }

    public String getUUID() {
        return UUID;
    }

    public String getUserAcct() {
        return userAcct;
    }

    public String getUserPwd() {
        return UserPwd;
    }

    public void setAcuId(String acuId) {
        this.acuId = acuId;
    }

    public void setPwdType(String pwdType) {
        this.pwdType = pwdType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public void setUserAcct(String userAcct) {
        this.userAcct = userAcct;
    }

    public void setUserPwd(String userPwd) {
        this.UserPwd = userPwd;
    }

}
