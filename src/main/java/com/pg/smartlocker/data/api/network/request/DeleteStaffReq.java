/*
 * Removes a staff member by staffNo, with uuid sent under the key did; it has no account or
 * password field.
 */
package com.pg.smartlocker.data.api.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * 删除员工
 */
public class DeleteStaffReq extends  BaseRequest {

    @SerializedName("staffNo")
    private String staffNo;
    @SerializedName("did")
    private String uuid;
    public String getStaffNo() {
        return staffNo;
    }

    public String getUuid() {
        return uuid;
    }

    public void setStaffNo(String staffNo) {
        this.staffNo = staffNo;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
