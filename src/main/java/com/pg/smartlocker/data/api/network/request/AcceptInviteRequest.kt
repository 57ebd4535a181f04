package com.pg.smartlocker.data.api.network.request

/** Accepts an admin invitation to a lock: the lock's id, the key token shared with the invited account and the invitation's message id. */
class AcceptInviteRequest(
    val deviceId: String?,
    val token: String?,
    val messageId: String?
) : BaseRequest()
