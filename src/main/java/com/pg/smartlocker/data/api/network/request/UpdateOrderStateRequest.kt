package com.pg.smartlocker.data.api.network.request

/** Changes the state of a lock order. */
class UpdateOrderStateRequest(
    val orderId: String?,
    val state: String?
) : BaseRequest()
