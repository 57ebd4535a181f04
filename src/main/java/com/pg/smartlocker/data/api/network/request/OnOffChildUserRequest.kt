package com.pg.smartlocker.data.api.network.request

/** Enables or disables the sub accounts of an account. */
class OnOffChildUserRequest(
    val acct: String?,
    val enabled: Boolean
) : BaseRequest()
