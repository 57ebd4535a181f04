/*
 * Adds one flag, quarinorPro, to the account query request. The constructor reads it once from
 * AppUtils.isQuarinorPro(), and it is written through BooleanToStringTypeAdapter together with the
 * inherited fields.
 */
package com.pg.smartlocker.data.api.network.request;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.pg.smartlocker.ui.adapter.BooleanToStringTypeAdapter;
import com.pg.smartlocker.utils.AppUtils;

/**
 * 检查锁控子账号的后台请求对象
 */

public class AccountQueryProRequest extends AccountQueryRequest {
    @JsonAdapter(BooleanToStringTypeAdapter.class)
    @SerializedName("quarinorPro")
    private boolean isQuarinorPro;


    public AccountQueryProRequest() {
        isQuarinorPro=AppUtils.isQuarinorPro();
    }
}
