package com.pg.smartlocker.data.api.network.response.obm

import com.pg.smartlocker.data.api.network.BaseResponseBean
import com.pg.smartlocker.data.bean.obm.Order

/** Reply with the orders of a lock. */
class OrderManagementResponse : BaseResponseBean() {
    var orders: List<Order>? = null
}
