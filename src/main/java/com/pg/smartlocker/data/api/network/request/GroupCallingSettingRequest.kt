/*
 * Data class holding only the pmcId for the group calling setting.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName

data class GroupCallingSettingRequest(
    @SerializedName("pmcId")  val pmcId: Int
) : BaseRequest()
