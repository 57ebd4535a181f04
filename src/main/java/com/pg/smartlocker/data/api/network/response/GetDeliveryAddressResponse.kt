package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply with the delivery address of an order. */
class GetDeliveryAddressResponse : BaseResponseBean() {
    var deliveryAddr: DeliveryAddr? = null

    /** The stored address of the device (Gson, field names as sent). */
    class DeliveryAddr(
        val address: String? = null,
        val city: String? = null,
        val country: String? = null,
        val createdDate: String? = null,
        val district: String? = null,
        val firstName: String? = null,
        val lastName: String? = null,
        val mobileNum: String? = null,
        val postalCode: String? = null,
        val province: String? = null,
        val zone: String? = null,
        val deviceId: String = ""
    )
}
