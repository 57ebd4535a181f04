package com.pg.smartlocker.data.api.network.request

/** Cancels a lock order. */
class CancelOrderRequest(val orderId: String?) : BaseRequest()
