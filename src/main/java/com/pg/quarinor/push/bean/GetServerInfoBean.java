/*
 * Request body holding only the action, so getJsonStr gives {"ACT":"GetServerInfo"}.
 */
package com.pg.quarinor.push.bean;

import com.google.gson.annotations.SerializedName;

public class GetServerInfoBean extends BaseBean{
    @SerializedName("ACT")
    private String act = "GetServerInfo";//CMD Action name
}
