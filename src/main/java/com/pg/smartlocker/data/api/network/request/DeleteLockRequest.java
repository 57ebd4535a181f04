/*
 * Lock-deletion request: account, password, dv, pmcId and a mode string sent as actionType. The
 * mode constants are static, so Gson never writes them; they are the values listed in the field
 * comment.
 */
package com.pg.smartlocker.data.api.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * 锁控APP用户的请求对象
 */

public class DeleteLockRequest extends BaseRequest {

    /**
     * 代表删除锁的模式D/R/F
     */
    public static final String MODE_D = "D";
    /**
     * setType does not check its argument, so any string, not only D, F or R, reaches the server.
     */
    public static final String MODE_F = "F";
    public static final String MODE_R = "R";
    /**
     * 用户帐户(ZoneCode-MobileNo)
     */
    private String acct;

    /**
     * 用户密码
     */
    private String pw;

    /**
     * 删除锁的模式
     * <p>  D：删除用户名下锁， 但存在模式</p>
     * <p>  R：解绑用户名下锁，但不存在模式</p>
     * <p>  F：强制删除所有与用户相关的数据</p>
     */
    @SerializedName("actionType")

    private String type;
    /**
     * 手机UUID
     */
    private String dv;

    /**
     * Has no annotation, so it is sent under the key pmcId, and left out while null.
     */
    private String pmcId;

    public String getAcct() {
        return acct;
    }

    public String getDv() {
        return dv;
    }

    public String getPmcId() {
        return pmcId;
    }

    public String getPw() {
        return pw;
    }

    public String getType() {
        return type;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }

    public void setDv(String dv) {
        this.dv = dv;
    }

    public void setPmcId(String pmcId) {
        this.pmcId = pmcId;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }

    public void setType(String type) {
        this.type = type;
    }

}
