package com.pg.smartlocker.data.api.network.request

/** Stores the delivery address of a lock order. */
class AddDeliveryAddressRequest(
    val orderId: String?,
    val deviceId: String?,
    val deliveryAddr: String?
) : BaseRequest()
