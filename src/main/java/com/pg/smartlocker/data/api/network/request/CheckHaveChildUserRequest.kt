package com.pg.smartlocker.data.api.network.request

/** Asks whether an account has sub accounts. */
class CheckHaveChildUserRequest(val acct: String?) : BaseRequest()
