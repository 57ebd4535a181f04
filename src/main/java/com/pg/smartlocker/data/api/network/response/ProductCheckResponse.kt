package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply with the plans a product can have. */
class ProductCheckResponse : BaseResponseBean()
