package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of storing an order's delivery address. */
class AddDeliveryAddressResponse : BaseResponseBean()
