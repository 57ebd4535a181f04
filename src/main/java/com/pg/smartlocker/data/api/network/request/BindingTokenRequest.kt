package com.pg.smartlocker.data.api.network.request

/** Binds a device token to the account. */
class BindingTokenRequest(val token: String?) : BaseRequest()
