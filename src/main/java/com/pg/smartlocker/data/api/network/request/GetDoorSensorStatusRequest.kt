package com.pg.smartlocker.data.api.network.request

/** Asks for the state of a lock's door sensor. */
class GetDoorSensorStatusRequest(
    val acct: String?,
    val dv: String?,
    val orderId: String?,
    val type: Int
) : BaseRequest()
