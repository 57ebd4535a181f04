package com.pg.smartlocker.data.api.network.request

/** Asks for the delivery address of a lock order. */
class GetDeliveryAddressRequest(
    val orderId: String?,
    val deviceId: String?
) : BaseRequest()
