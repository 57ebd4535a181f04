package com.pg.smartlocker.data.api.network.response.obm

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply with the details of a lock order. */
class OrderDetailResponse : BaseResponseBean()
