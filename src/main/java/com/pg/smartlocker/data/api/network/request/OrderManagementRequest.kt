package com.pg.smartlocker.data.api.network.request

/** Asks for the orders of a lock. */
class OrderManagementRequest(val deviceId: String?) : BaseRequest()
