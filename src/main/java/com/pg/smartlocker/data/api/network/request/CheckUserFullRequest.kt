package com.pg.smartlocker.data.api.network.request

/** Asks whether the account reached its user limit. */
class CheckUserFullRequest(val email: String?) : BaseRequest()
