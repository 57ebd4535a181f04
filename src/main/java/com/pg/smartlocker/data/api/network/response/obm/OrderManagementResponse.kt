package com.pg.smartlocker.data.api.network.response.obm

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply with the orders of a lock. */
class OrderManagementResponse : BaseResponseBean()
