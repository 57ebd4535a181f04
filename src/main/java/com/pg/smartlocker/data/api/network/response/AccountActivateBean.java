/*
 * Carries the reply to an activation call: a key, an authorization value and a uuid, on top of
 * BaseResponseBean, whose cod and msg toString prints alongside them.
 */
package com.pg.smartlocker.data.api.network.response;

import com.google.gson.annotations.SerializedName;
import com.pg.smartlocker.data.api.network.BaseResponseBean;

public class AccountActivateBean extends BaseResponseBean {

    private String key;
    /**
     * Gson reads and writes this field under the capitalised JSON key "Authorization"; the other
     * two fields use their own names.
     */
    @SerializedName("Authorization")
    private String authorization;
    private String uuid;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return "AccountActivateBean{" +
                "key='" + key + '\'' +
                ", authorization='" + authorization + '\'' +
                ", cod='" + cod + '\'' +
                ", msg='" + msg + '\'' +
                ", uuid='" + uuid + '\'' +
                '}';
    }
}
