/*
 * Bean with an ACT value and DID, LNS and SubKey fields that nothing here assigns, so getJsonStr
 * outputs only the ACT key.
 */
package com.pg.quarinor.push.bean;

import com.google.gson.annotations.SerializedName;

public class SetSubscribeKeyBean extends BaseBean{
    @SerializedName("ACT")
    private String act = "ACT";
    @SerializedName("DID")
    private String did;//Device ID 裝置編號
    @SerializedName("LNS")
    private String lns;//List Names 推送訊息訂閱者 e.g. Admin User Token No.1 ...
    @SerializedName("SubKey")
    private String subKey;//Sub Key
}
