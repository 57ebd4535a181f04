package com.pg.smartlocker.data.api.network.response

/** An invitation to a lock. */
class InviteResponse(
    val deviceId: String = "",
    val token: String = "",
    val sharedMsgId: String = "",
    val lockName: String = "",
    val formName: String? = null,
    val timeInterval: Long = 0
)
