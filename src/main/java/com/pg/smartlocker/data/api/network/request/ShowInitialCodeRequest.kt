package com.pg.smartlocker.data.api.network.request

/** Asks whether a hub's initial code may be shown. */
class ShowInitialCodeRequest(val hubId: String?) : BaseRequest()
