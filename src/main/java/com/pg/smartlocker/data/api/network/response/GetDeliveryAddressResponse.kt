package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply with the delivery address of an order. */
class GetDeliveryAddressResponse : BaseResponseBean() {
    var deliveryAddr: String? = null
}
