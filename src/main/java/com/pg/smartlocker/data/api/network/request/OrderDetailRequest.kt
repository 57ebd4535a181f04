package com.pg.smartlocker.data.api.network.request

/** Asks for the details of a lock order. */
class OrderDetailRequest(
    val orderId: String?,
    val deviceId: String?
) : BaseRequest()
