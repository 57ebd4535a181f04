package com.pg.smartlocker.data.api.network.request

/** Asks whether the account (or the given lock) has a paid subscription. */
class CheckPayRequest(val deviceId: String?) : BaseRequest()
