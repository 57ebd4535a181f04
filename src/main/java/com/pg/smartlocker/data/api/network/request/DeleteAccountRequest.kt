package com.pg.smartlocker.data.api.network.request

/** Deletes the account: e-mail, password hash and verification code. */
class DeleteAccountRequest(
    val acct: String?,
    val pw: String?,
    val code: String?
) : BaseRequest()
