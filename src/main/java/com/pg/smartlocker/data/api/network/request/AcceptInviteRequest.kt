package com.pg.smartlocker.data.api.network.request

/** Accepts an admin invitation to a lock: the invited account, the lock and the invitation code. */
class AcceptInviteRequest(
    val acct: String?,
    val dv: String?,
    val code: String?
) : BaseRequest()
