/*
 * Gson model for a group-calling setting reply, which callers read through isNeedSet.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.api.network.BaseResponseBean
import com.pg.smartlocker.ui.adapter.BooleanToStringTypeAdapter

/**
 * needGroupCalling is parsed through BooleanToStringTypeAdapter; the user id and account stay null
 * when absent.
 */
data class GroupCallingSettingResponse(
        @JsonAdapter(BooleanToStringTypeAdapter::class)
        @SerializedName(value = "needGroupCalling") val isNeed: Boolean,
        @SerializedName(value = "pmcUserId") val userId: Int? = null,
        @SerializedName(value = "pmcUserAcct") val userAcct: String? = null,

        ) : BaseResponseBean() {
    /**获取成功且需要设置组播*/
    fun isNeedSet(): Boolean {
        // Both must hold, so a failed response returns false even when needGroupCalling is true.
        return isSucess() && isNeed
    }
}
