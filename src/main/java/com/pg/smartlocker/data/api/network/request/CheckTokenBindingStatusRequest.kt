package com.pg.smartlocker.data.api.network.request

/** Asks whether a shared key token is bound. */
class CheckTokenBindingStatusRequest(val uuid: String?) : BaseRequest()
