package com.pg.smartlocker.data.api.network.response

/** An invitation to a lock. */
class InviteResponse(
    val token: String? = null,
    val sharedMsgId: String? = null,
    val lockName: String? = null,
    val formName: String? = null,
    val timeInterval: Long = 0
)
