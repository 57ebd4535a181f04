/*
 * Request for deleting a staff password: password is sent as pw, uuid as did, and staffNo under
 * its own name. The setters store values as given, and null fields are left out.
 */
package com.pg.smartlocker.data.api.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * 删除员工密码
 */
public class DeleteStaffPwReq extends BaseRequest {
    @SerializedName("pw")
    private String password;

    @SerializedName("staffNo")
    private String staffNo;

    @SerializedName("did")
    private String uuid;

    public String getPassword() {
        return password;
    }

    public String getStaffNo() {
        return staffNo;
    }

    public String getUuid() {
        return uuid;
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
