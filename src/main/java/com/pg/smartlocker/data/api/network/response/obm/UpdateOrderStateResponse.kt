package com.pg.smartlocker.data.api.network.response.obm

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of changing an order's state. */
class UpdateOrderStateResponse : BaseResponseBean()
