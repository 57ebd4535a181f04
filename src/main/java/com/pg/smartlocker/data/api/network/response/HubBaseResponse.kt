/*
 * Reply of the hub calls of ApiService (asyncaddlk, authSpace/addlock): the envelope plus the hub's
 * message id and the list of its RF devices, convertible to the Rx side's HubBaseResponseBean.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.bean.HubBaseResponseBean

class HubBaseResponse : BaseResponse() {
    @SerializedName("req_msg_id")
    var reqMsgId: Long = 0

    @SerializedName("rflist")
    var rflist: List<HubBaseResponseBean.RfInfo>? = null

    fun toHubBaseResponseBean(): HubBaseResponseBean {
        val bean = HubBaseResponseBean.createBaseResponseBean(code.toString())
        bean.msg = message
        bean.reqMsgId = reqMsgId
        bean.rflist = rflist
        return bean
    }
}
