package com.pg.smartlocker.data.api.network.response.obm

import com.pg.smartlocker.data.api.network.BaseResponseBean
import com.pg.smartlocker.data.bean.obm.Order

/** Reply with the details of a lock order. */
class OrderDetailResponse : BaseResponseBean() {
    var order: Order? = null
}
