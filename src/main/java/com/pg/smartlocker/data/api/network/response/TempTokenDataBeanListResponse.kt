package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply with the shared passwords behind an invitation token. */
class TempTokenDataBeanListResponse : BaseResponseBean() {
    @SerializedName("tplist")
    var tempPasswordDataBeanList: List<TempPasswordDataBean> = emptyList()
}
